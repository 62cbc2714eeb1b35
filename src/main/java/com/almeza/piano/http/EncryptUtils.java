/*
 * Decides, by substring match, whether a request URL is one of the listed API paths marked for
 * encryption.
 */
package com.almeza.piano.http;

import android.text.TextUtils;

/**
 接口加密工具类
 */

public class EncryptUtils {
    //需要被加密的url
    private static final String[] mURLS = new String[]{
            "v1/user/baseInfo",
            "v1/user/info",
            "v1/login/login",
            "v1/login/loginX",
            "v1/login/sendSmsCode",
            "v1/login/callSmsCode",
            "v1/login/isOrgUser",
            "v1/user/updateBaseInfo",
            "v1/user/updateUserInfo2",
            "v1/user/getUserInfo",
            "v1/user/baseInfo",
            "v1/user/updateBaseInfo"
    };

    /**
     * Returns false for null or empty input; otherwise true if the url contains any listed path
     * anywhere, so query strings or prefixes still match. Repeated entries only repeat a check.
     */
    public static boolean isEncrypt(String url) {
        if (TextUtils.isEmpty(url)) return false;
        for (String murl : mURLS) {
            if (url.contains(murl)) return true;
        }
        return false;
    }
}
