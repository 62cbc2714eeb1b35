/*
 * Keeps one wrapper per SharedPreferences file name in a static map, each opened in private mode
 * from the application context. getDefault always returns the wrapper for one fixed file. Getters
 * pass straight through with their default. The put*2 and remove2 writers commit with apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.almeza.piano.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.toast.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences存取工具, 按名称缓存实例
 */

@Deprecated
public class SpUtils {
    /**
     * Keyed by preference file name. Entries are never removed, so one wrapper lives per name for
     * the life of the process.
     */
    private static Map<String, SpUtils> instances = new HashMap<>();
    private SharedPreferences preferences;

    private SpUtils(String name) {
        // MODE_PRIVATE limits the file to this app.
        preferences = AppContextHolder.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 获取默认SpUtils实例
     *
     * @return
     */
    public static SpUtils getDefault() {
        return getInstance("sp_ai_practice");
    }

    /**
     * 获取相应SpUtils实例
     *
     * @param name sharedPreferences名称
     * @return
     */
    public static SpUtils getInstance(String name) {
        // Null, empty or whitespace-only names map to "spUtils", so null and "  " share one
        // instance.
        if (isBlank(name)) {
            name = "spUtils";
        }
        SpUtils spUtils = instances.get(name);
        if (spUtils == null) {
            spUtils = new SpUtils(name);
            instances.put(name, spUtils);
        }
        return spUtils;
    }

    /**
     * 判断字符串是否为null或全为空白字符
     *
     * @param str
     * @return
     */
    private static boolean isBlank(String str) {
        int strLen;
        // Stores the length while checking it so the loop below can reuse it.
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((!Character.isWhitespace(str.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读取key对应的值
     *
     * @param key          Key值
     * @param defaultValue 默认值
     * @return
     */
    public String getString(@NonNull String key, @NonNull String defaultValue) {
        // Returns defaultValue when the key is absent. SharedPreferences throws ClassCastException
        // if the key holds a value of another type.
        return preferences.getString(key, defaultValue);
    }

    public int getInt(@NonNull String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(@NonNull String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putString2(@NonNull String key, @NonNull String value) {
        // apply does not report failure. A read right after sees the new value in memory.
        preferences.edit().putString(key, value).apply();
    }

    public void remove2(@NonNull String key) {
        preferences.edit().remove(key).apply();
    }

    public void putInt2(@NonNull String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong2(@NonNull String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean2(@NonNull String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
