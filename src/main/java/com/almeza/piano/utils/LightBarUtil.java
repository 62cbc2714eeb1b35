/*
 * Decides whether light-bar firmware needs an upgrade by comparing the main and extra MCU version
 * strings as numbers, one dot-separated part at a time.
 */
package com.almeza.piano.utils;

import android.text.TextUtils;

import com.almeza.piano.bean.LightBarInfo;

/**
 * 灯条固件版本比较
 */
public class LightBarUtil {

    /**
     * 新固件的主 MCU 或副 MCU 版本比当前的高时返回 true；还没有当前灯条信息时也返回 true
     */
    public static boolean checkUpgrade(LightBarInfo current, LightBarInfo latest) {
        if (latest == null) {
            return false;
        }
        if (current == null) {
            return true;
        }
        return compareVersion(latest.getMainMCUFirmVersion(), current.getMainMCUFirmVersion()) > 0
                || compareVersion(latest.getExtraMCUFirmVersion(), current.getExtraMCUFirmVersion()) > 0;
    }

    /**
     * 按数字逐段比较版本号，忽略字母前缀，例如 "V1.0.10" 大于 "v1.0.9"；空版本最小
     */
    private static int compareVersion(String v1, String v2) {
        if (TextUtils.isEmpty(v1)) {
            return TextUtils.isEmpty(v2) ? 0 : -1;
        }
        if (TextUtils.isEmpty(v2)) {
            return 1;
        }
        // Every character other than digits and dots is removed first, so "V1.0.10" becomes
        // "1.0.10"; a part left empty, as in "1..2", counts as 0.
        String[] a = v1.replaceAll("[^0-9.]", "").split("\\.");
        String[] b = v2.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A shorter version is padded with zeros, so "1.2" and "1.2.0" compare as equal.
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long parse(String s) {
        try {
            // Parts too long for a long throw NumberFormatException and are treated as 0.
            return TextUtils.isEmpty(s) ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
