/*
 * Callback contract for reporting success, status, errors and recognized text.
 */
package com.renratra.pnlclass.tfrecognize;

public interface JsCallback {
    void onSuccess(String response);

    void onStatus(String str, int i, int status);

    void onError(String error);

    void onResultText(String text);
}
