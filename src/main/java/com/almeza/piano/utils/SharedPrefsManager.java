/*
 * Keeps app settings as key-value pairs in one SharedPreferences file. Before each call, the
 * current process name from AppUtils decides whether to use the local file or SPContentProvider.
 * Objects are Java-serialized and stored as Base64 text, and integer lists are read back from JSON
 * with Gson. getString, putIntValue, getBooleanFromPrefs, clearAll and their wrappers
 * getStringOrEmpty and getBooleanValue skip the process check and always use the local preferences
 * instance.
 */
package com.almeza.piano.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renratra.pnlclass.tflitetools.throwable.ThrowableUtils;

import app.toast.AppContextHolder;

import lib.utils.core.log.FileLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton over the "sp_ai_practice" file. Most accessors use the file directly
 * only in the "com.almeza.piano" process; every other process goes through SPContentProvider.
 */
public class SharedPrefsManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null instance also sees its preferences field set.
     */
    private static volatile SharedPrefsManager instance;
    private final SharedPreferences preferences;

    private SharedPrefsManager() {
        // AppContextHolder must already hold a context when getInstance is first called; the
        // preferences object is fetched once here and reused.
        this.preferences = AppContextHolder.getAppContext().getSharedPreferences("sp_ai_practice", Context.MODE_PRIVATE);
    }

    public static SharedPrefsManager getInstance() {
        // The outer check avoids locking on every call; the inner check under the lock stops two
        // threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (SharedPrefsManager.class) {
                if (instance == null) {
                    instance = new SharedPrefsManager();
                }
            }
        }
        return instance;
    }

    // 统一的存储方法
    public void putString(String key, String value) {
        // In the main process, apply updates memory at once and writes to disk in the background;
        // every other process hands the write to SPContentProvider.
        String processName = AppUtils.getProcessName();
        if ("com.almeza.piano".equals(processName)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        } else {
            SPContentProvider.putString(key, value);
        }
    }

    public void putInt(String key, int value) {
        String processName = AppUtils.getProcessName();
        if ("com.almeza.piano".equals(processName)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.apply();
        } else {
            SPContentProvider.putInt(key, value);
        }
    }

    public void putLong(String key, Long value) {
        String processName = AppUtils.getProcessName();
        if ("com.almeza.piano".equals(processName)) {
            SharedPreferences.Editor editor = preferences.edit();
            // putLong takes a primitive, so the boxed value is unboxed here and a null Long throws
            // NullPointerException.
            editor.putLong(key, value);
            editor.apply();
        } else {
            SPContentProvider.putLong(key, value);
        }
    }

    public void putBoolean(String key, Boolean value) {
        String processName = AppUtils.getProcessName();
        if ("com.almeza.piano".equals(processName)) {
            SharedPreferences.Editor editor = preferences.edit();
            // As in putLong, the Boolean is unboxed, so value must not be null.
            editor.putBoolean(key, value);
            editor.apply();
        } else {
            SPContentProvider.putBoolean(key, value);
        }
    }

    public void putObject(String key, Object data) {
        String serialized = null;
        try {
            // data must be Serializable, or writeObject throws; the error is then logged,
            // serialized stays null, and that null is still passed on as the value for key.
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bo);
            oos.writeObject(data);

            byte[] bytes = bo.toByteArray();
            // Base64.DEFAULT inserts line breaks; getObject decodes with the same flag, which
            // accepts them.
            serialized = new String(android.util.Base64.encode(bytes, android.util.Base64.DEFAULT));
        } catch (Exception e) {
            FileLogger.error("SPManager", ThrowableUtils.describeRootCause(e));
        }
        String processName = AppUtils.getProcessName();
        if ("com.almeza.piano".equals(processName)) {
            preferences.edit().putString(key, serialized).apply();
        } else {
            SPContentProvider.putString(key, serialized);
        }
    }

    public String getStringSafe(String key, String defaultValue) {
        String processName = AppUtils.getProcessName();
        if ("com.almeza.piano".equals(processName)) {
            return preferences.getString(key, defaultValue);
        } else {
            return SPContentProvider.getString(key, defaultValue);
        }
    }

    public String getString(String key, String defaultValue) {
        // Unlike getStringSafe, this reads the local file in every process and never goes through
        // SPContentProvider.
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        String processName = AppUtils.getProcessName();
        if ("com.almeza.piano".equals(processName)) {
            return preferences.getInt(key, defaultValue);
        } else {
            return SPContentProvider.getInt(key, defaultValue);
        }
    }

    public void putIntValue(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public Boolean getBooleanFromPrefs(String key, Boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public Boolean getBooleanOrDefault(String key, Boolean defaultValue) {
        String processName = AppUtils.getProcessName();
        if ("com.almeza.piano".equals(processName)) {
            return preferences.getBoolean(key, defaultValue);
        } else {
            return SPContentProvider.getBoolean(key, defaultValue);
        }
    }

    public Long getLongOrDefault(String key, Long defaultValue) {
        String processName = AppUtils.getProcessName();
        if ("com.almeza.piano".equals(processName)) {
            return preferences.getLong(key, defaultValue);
        } else {
            return SPContentProvider.getLong(key, defaultValue);
        }
    }


    public Object getObject(String key) {
        String objStr = null;
        String processName = AppUtils.getProcessName();
        if ("com.almeza.piano".equals(processName)) {
            objStr = preferences.getString(key, null);
        } else {
            objStr = SPContentProvider.getString(key, null);
        }
        try {
            // A missing key, empty text or the literal text "null" returns null without decoding.
            // Any Base64 or deserialization error is logged and also returns null, so a caller
            // cannot tell a failure from an absent key.
            if (TextUtils.isEmpty(objStr) || "null".equals(objStr)) {
                return null;
            }
            byte[] buffer = android.util.Base64.decode(objStr, android.util.Base64.DEFAULT);
            ByteArrayInputStream bi = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = new ObjectInputStream(bi);
            return ois.readObject();
        } catch (Exception e) {
            FileLogger.error("SPManager", ThrowableUtils.describeRootCause(e));
            return null;
        }
    }

    public String getStringOrEmpty(String key) {
        return getString(key, "");
    }

    public String getSafeStringOrEmpty(String key) {
        return getStringSafe(key, "");
    }

    public Boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public Boolean getBooleanValue(String key) {
        return getBooleanFromPrefs(key, false);
    }

    public Long getLong(String key) {
        // An absent key yields -1, which cannot be told apart from a stored -1.
        return getLongOrDefault(key, -1L);
    }

    // 清除用户相关信息
    public void clearUserData() {
        // 移除所有用户相关的缓存数据
         removeValue("uid");
         removeValue("uuid");
         removeValue("token");
         // The user cache is cleared in the middle of the key removals. Each removeValue is routed
         // by process and applied on its own, so the removals are not one atomic edit.
         UserCache.clearUser();
         removeValue("isRegister");
         removeValue("app_first_login");
        removeValue("is_first_in_photo_recognition");
        removeValue("is_first_popup_buy_member_dialog");
        removeValue("recognize_type_switch");
        removeValue("is_show_perfect_info_bubble");
    }

    public void clearAll() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // Clears only the local file, bypassing SPContentProvider. commit blocks until the data is
        // written, unlike the apply used elsewhere.
        editor.commit();
    }

    public void removeValue(String key) {
        String processName = AppUtils.getProcessName();
        if ("com.almeza.piano".equals(processName)) {
            preferences.edit().remove(key).apply();
        } else {
            SPContentProvider.remove(key);
        }
    }

    /**
     * Returns a new empty list when the value is missing or empty; otherwise Gson parses the
     * stored JSON, e.g. "[3,1,2]" gives [3, 1, 2]. Gson's exception on malformed JSON is not
     * caught here, and the JSON text null yields null.
     */
    public List<Integer> getIntegerList(String key) {
        List<Integer> integerList = new ArrayList<>();
        String processName = AppUtils.getProcessName();
        String value;
        if ("com.almeza.piano".equals(processName)) {
            value = preferences.getString(key, null);
        } else {
            value = SPContentProvider.getString(key, null);
        }
        if (TextUtils.isEmpty(value)) {
            return integerList;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<Integer> at runtime, so
        // Gson builds Integer elements instead of Double.
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        return gson.fromJson(value, type);
    }
}
