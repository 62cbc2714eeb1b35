/*
 * Stand-in for the one-key login SDK's error log (com.mobile.auth.ab), whose SDK no registry
 * serves.
 */
package com.mobile.auth.ab;

import android.util.Log;

public final class d_2 {

    private static final String TAG = "OneKeyAuth";

    private d_2() {
    }

    public static void b(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
