package com.valrolor.unionlib.callback;

/**
 * The same update-check result under the name the settings screen uses.
 */
public interface ResultCallback extends UpdateCallback {
}
