/*
 * Stand-in for the one-key login SDK's carrier gateway client (com.mobile.auth.aa), whose SDK no
 * registry serves. The carrier gateway that vouches for the SIM's phone number is not rebuilt and
 * cannot be reached from this device, so every request answers at once with a failure code and a
 * reason; the caller then reports the failure to its listener and the app falls back to SMS login.
 */
package com.mobile.auth.aa;

import android.content.Context;

public final class b {

    /**
     * Any code other than 1 (success) is a failure for the callers.
     */
    public static final int RESULT_UNAVAILABLE = 2;

    private static final b INSTANCE = new b();

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    /**
     * @param requestArg the request kind the caller passes on
     * @param key        the one-off key the caller will decrypt the answer with
     */
    public void a(Context context, int requestArg, String key, c_2 callback) {
        if (callback != null) {
            callback.a(RESULT_UNAVAILABLE, "one-key login is not available on this device");
        }
    }
}
