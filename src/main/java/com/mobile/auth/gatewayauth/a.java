/*
 * Stand-in for the one-key login SDK's internal error sink (com.mobile.auth.gatewayauth), whose
 * SDK no registry serves. Every catch block of the request code hands its Throwable here; the
 * stand-in writes it to logcat.
 */
package com.mobile.auth.gatewayauth;

import android.util.Log;

public final class a {

    private static final String TAG = "OneKeyAuth";

    private a() {
    }

    public static void a(Throwable th) {
        Log.e(TAG, "one-key login SDK error", th);
    }
}
