package com.valrolor.unionlib.auth;

import android.content.Context;

import com.valrolor.unionlib.api.UpdateChecker;
import com.valrolor.unionlib.callback.UpdateCallback;
import com.valrolor.unionlib.hms.HmsUpdateChecker;

/**
 * Runs the channel's own check for a new app version (the HMS update check) before the app's
 * version fetch: onSuccess when the channel offered an upgrade, onFailure otherwise, after which
 * the callers fall back to their own version check.
 */
public class OneKeyAuthManager {
    private static final OneKeyAuthManager INSTANCE = new OneKeyAuthManager();

    private final UpdateChecker updateChecker = new HmsUpdateChecker();

    private OneKeyAuthManager() {
    }

    public static OneKeyAuthManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param isImmersive the upgrade, if one is found, is offered as a forced update
     * @param callback    may be null when the caller only wants the channel to offer the upgrade
     */
    public void requestAuth(Context context, boolean isImmersive, UpdateCallback callback) {
        updateChecker.checkUpdate(context, isImmersive, callback);
    }
}
