package com.valrolor.unionlib.api;

/**
 * Result of a channel update check. onSuccess means an upgrade was found and offered; onFailure
 * covers both "no update" and errors.
 */
public interface UpdateCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
