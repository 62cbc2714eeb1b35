/*
 * Builds the JSON string a web page receives at start-up. The appInfo object describes the device
 * and the app. The userInfo object carries the stored uid, token, member level, guide settings and
 * optional check data. Values come from shared preferences, the user cache and device utilities. A
 * missing uid or token is reported as a tracking event, but the payload is still built and
 * returned.
 */
package com.almeza.piano.module.webview;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.renratra.pnlclass.bean.ArgsBean;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.DeviceUtils;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;

import app.toast.AppContextHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class WebInitialDataBuilder {

    /**
     * Returns {"appInfo":…,"userInfo":…}, formed by concatenating the string forms of the two
     * JSONObjects.
     */
    public static String buildInitialData(@Nullable CentralCInfoBean data) {
        Map<String, Object> appInfo = new HashMap<>();
        Long uid = SharedPrefsManager.getInstance().getLong("uid");
        appInfo.put("device", DeviceUtils.getAndroidId(AppContextHolder.getAppContext()));
        // Tablets report androidPad and phones report android, while clientType is android in both
        // cases.
        appInfo.put("application", AppUtils.isPad(AppContextHolder.getAppContext()) ? "androidPad" : "android");
        appInfo.put("clientType", "android");
        appInfo.put("timeZone", TimeZone.getDefault().getID());
        appInfo.put("version", AppUtils.getVersionName(AppContextHolder.getAppContext()));
        appInfo.put("model", Build.MODEL);
        appInfo.put("osVersion", Build.VERSION.RELEASE);
        appInfo.put("network", NetworkUtils.getNetworkType(AppContextHolder.getAppContext()));
        String phone = UserCache.getPhone();
        // Guides are stored under a key that includes the phone number, so the lookup changes with
        // the logged-in user. When no entry exists, guides is left out.
        ArgsBean arg = (ArgsBean) SharedPrefsManager.getInstance().getObject("js_to_native_guides" + phone);
        if (arg != null) {
            appInfo.put("guides", arg.getArr());
        }
        JSONObject appInfoJson = new JSONObject(appInfo);

        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("uid", uid);
        userInfo.put("role", "");
        String token = SharedPrefsManager.getInstance().getSafeStringOrEmpty("token");
        userInfo.put("Jwt-Token", token);
        UserBean user = UserCache.getUser();
        if (user != null) {
            userInfo.put("memberLevel", user.getMemberLevel());
        }

        userInfo.put("guideTypes", SharedPrefsManager.getInstance().getIntegerList("guideTypes"));
        // The passed bean is changed in place: its switch is set to 0 before toString is parsed as
        // JSON. If parsing fails, pianoCheckDic is simply omitted.
        if (data != null) {
            data.setCenterCSwitch(0);
            JSONObject dataJson = null;
            try {
                dataJson = new JSONObject(data.toString());
                userInfo.put("pianoCheckDic", dataJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        userInfo.put("readingMusicType", SharedPrefsManager.getInstance().getSafeStringOrEmpty("readingMusicType"));
        SharedPrefsManager.getInstance().getSafeStringOrEmpty("readingMusicType");
        JSONObject userInfoJson = new JSONObject(userInfo);
        // A uid of -1 is reported as a failed read, and the payload is still returned.
        if (uid == -1L) {//错误监控
            SensorsUtils.trackEvent("NativeInitialData", new Object[][]{new String[]{"uid", "uid 获取失败"}});
        }
        if (TextUtils.isEmpty(token)) {//错误监控
            SensorsUtils.trackEvent("NativeInitialData", new Object[][]{new String[]{"token", "token 获取失败"}});
        }
        String data1 = "{\"appInfo\":" + appInfoJson.toString() + ",\"userInfo\":" + userInfoJson.toString() + "}";
        return data1;
    }
}
