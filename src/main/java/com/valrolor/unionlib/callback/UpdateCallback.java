package com.valrolor.unionlib.callback;

/**
 * The update-check result as the app's callers name it; it is the api callback, so it can be
 * handed to any UpdateChecker.
 */
public interface UpdateCallback extends com.valrolor.unionlib.api.UpdateCallback {
}
