/*
 * Stand-in for the one-key login SDK's event monitor (com.mobile.auth.ab), whose SDK no registry
 * serves. The request code reports numbered steps here (1002 request sent, 1003 token received,
 * 1004 refused, 1005 timed out); the stand-in writes them to logcat.
 */
package com.mobile.auth.ab;

import android.content.Context;
import android.util.Log;

public final class c_2 {

    private static final String TAG = "OneKeyAuth";

    private c_2() {
    }

    public static void a(Context context, String eventCode, String value) {
        Log.d(TAG, "event " + eventCode + (value == null || value.isEmpty() ? "" : ": " + value));
    }
}
