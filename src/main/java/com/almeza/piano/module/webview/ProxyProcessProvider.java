package com.almeza.piano.module.webview;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.utils.core.log.FileLogger;

/**
 * Lives in the classroom process (the manifest declares it with android:process=":classroom").
 * Calling it makes the system start that process, so the classroom is up before a page needs it.
 * It holds no data: every query or change answers nothing.
 */
public class ProxyProcessProvider extends ContentProvider {
    private static final String METHOD_WAKE = "wake";

    static Uri uri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".proxy");
    }

    /** Starts the classroom process if it is not running. */
    public static void wakeProcess(Context context) {
        try {
            context.getContentResolver().call(uri(context), METHOD_WAKE, null, null);
        } catch (RuntimeException e) {
            FileLogger.error("ProxyProcessProvider", "wakeProcess: " + e.getMessage());
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        Bundle result = new Bundle();
        result.putBoolean("awake", METHOD_WAKE.equals(method));
        return result;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
