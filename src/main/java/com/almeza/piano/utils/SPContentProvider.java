/*
 * Routes key-value reads and writes for the default SpUtils store through a ContentProvider, so
 * callers use the resolver instead of opening preferences themselves. Static getters pack a type
 * code (1 string, 2 boolean, 3 long, 4 int), the key and the default into ContentValues and call
 * insert. insert reads the preference and returns its value as the last path segment of a Uri,
 * which the getter strips and parses. Setters and remove, type 5, go through update. When the
 * resolver call throws, getters return the default and setters print the error. query, getType and
 * delete do nothing.
 */
package com.almeza.piano.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toast.AppContextHolder;

/**
 * 通过ContentProvider存取本地KEY-VALUE数据
 */
public class SPContentProvider extends ContentProvider {

    /**
     * Column names shared by the static helpers and the provider methods, so both sides agree on
     * the keys.
     */
    private static String typeKey = "type";
    private static String keyName = "key";
    private static String valueName = "value";

    /**
     * insert and update reach this provider only when it is registered under this exact authority.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.almeza.piano.sPContentProvider");

    // 返回的Uri中取值部分的起始下标
    private static final int prefixLength = CONTENT_URI.toString().length() + 1;

    public static String getString(String key, String defaultValue) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeKey, 1);
        contentValues.put(keyName, key);
        contentValues.put(valueName, defaultValue);
        Uri uri;
        try {
            uri = AppContextHolder.getAppContext().getContentResolver().insert(CONTENT_URI, contentValues);
        } catch (Exception e) {
            return defaultValue;
        }
        if (uri == null) {
            return defaultValue;
        }
        // The provider joins the prefix and value with "/", and prefixLength skips both. A stored
        // "abc" comes back as CONTENT_URI + "/abc", and the substring is "abc".
        return uri.toString().substring(prefixLength);
    }

    /**
     * The write goes through update to SpUtils.putString2, which uses apply, so the change reaches
     * disk in the background.
     */
    public static void putString(String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeKey, 1);
        contentValues.put(keyName, key);
        contentValues.put(valueName, value);
        try {
            AppContextHolder.getAppContext().getContentResolver().update(CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Without values there is nothing to look up, and the getter falls back to its default.
        if (values == null) {
            return null;
        }
        // A null string value yields a null Uri, so the caller falls back to its default, and an
        // unknown type leaves the path part empty.
        String result = "";
        switch (values.getAsInteger(typeKey)) {
            case 1:
                String stringValue = SpUtils.getDefault().getString(values.getAsString(keyName), values.getAsString(valueName));
                if (stringValue == null) {
                    return null;
                }
                result += stringValue;
                break;
            case 2:
                // Non-string values are appended in their string form, such as "true" or "42", and
                // each getter parses them back.
                result += SpUtils.getDefault().getBoolean(values.getAsString(keyName), values.getAsBoolean(valueName));
                break;
            case 3:
                result += SpUtils.getDefault().getLong(values.getAsString(keyName), values.getAsLong(valueName));
                break;
            case 4:
                result += SpUtils.getDefault().getInt(values.getAsString(keyName), values.getAsInteger(valueName));
                break;
        }
        // Encodes the result in the returned Uri so getters receive it without a Cursor.
        return Uri.parse(CONTENT_URI.toString() + "/" + result);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (values == null) {
            return 0;
        }
        // Returns 1 for any type code, including ones that write nothing.
        switch (values.getAsInteger(typeKey)) {
            case 1:
                SpUtils.getDefault().putString2(values.getAsString(keyName), values.getAsString(valueName));
                break;
            case 2:
                SpUtils.getDefault().putBoolean2(values.getAsString(keyName), values.getAsBoolean(valueName));
                break;
            case 3:
                SpUtils.getDefault().putLong2(values.getAsString(keyName), values.getAsLong(valueName));
                break;
            case 4:
                SpUtils.getDefault().putInt2(values.getAsString(keyName), values.getAsInteger(valueName));
                break;
            case 5:
                SpUtils.getDefault().remove2(values.getAsString(keyName));
                break;
        }
        return 1;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }


    /**
     * Boolean.valueOf gives true only for "true" in any case, so anything else, including an empty
     * suffix, reads as false.
     */
    public static Boolean getBoolean(String key, Boolean defaultValue) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeKey, 2);
        contentValues.put(keyName, key);
        contentValues.put(valueName, defaultValue);
        Uri uri;
        try {
            uri = AppContextHolder.getAppContext().getContentResolver().insert(CONTENT_URI, contentValues);
        } catch (Exception e) {
            return defaultValue;
        }
        if (uri == null) {
            return defaultValue;
        }
        return Boolean.valueOf(uri.toString().substring(prefixLength));
    }

    public static void putBoolean(String key, Boolean value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeKey, 2);
        contentValues.put(keyName, key);
        contentValues.put(valueName, value);
        try {
            AppContextHolder.getAppContext().getContentResolver().update(CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Long getLong(String key, Long defaultValue) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeKey, 3);
        contentValues.put(keyName, key);
        contentValues.put(valueName, defaultValue);
        Uri uri;
        try {
            uri = AppContextHolder.getAppContext().getContentResolver().insert(CONTENT_URI, contentValues);
        } catch (Exception e) {
            return defaultValue;
        }
        if (uri == null) {
            return defaultValue;
        }
        // This parse runs outside the try, so a suffix that is not a number throws
        // NumberFormatException to the caller.
        return Long.valueOf(uri.toString().substring(prefixLength));
    }

    public static void putLong(String key, Long value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeKey, 3);
        contentValues.put(keyName, key);
        contentValues.put(valueName, value);
        try {
            AppContextHolder.getAppContext().getContentResolver().update(CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getInt(String key, int defaultValue) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeKey, 4);
        contentValues.put(keyName, key);
        contentValues.put(valueName, defaultValue);
        Uri uri;
        try {
            uri = AppContextHolder.getAppContext().getContentResolver().insert(CONTENT_URI, contentValues);
        } catch (Exception e) {
            return defaultValue;
        }
        if (uri == null) {
            return defaultValue;
        }
        // As with getLong, a suffix that is not an int throws from parseInt rather than returning
        // the default.
        return Integer.parseInt(uri.toString().substring(prefixLength));
    }

    public static void putInt(String key, int value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeKey, 4);
        contentValues.put(keyName, key);
        contentValues.put(valueName, value);
        try {
            AppContextHolder.getAppContext().getContentResolver().update(CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 5 carries only the key, and update maps it to SpUtils.remove2.
     */
    public static void remove(String key) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeKey, 5);
        contentValues.put(keyName, key);
        try {
            AppContextHolder.getAppContext().getContentResolver().update(CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
