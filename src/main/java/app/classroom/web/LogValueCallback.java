/*
 * Logs the fixed message given at construction each time a script evaluation result arrives; the
 * result value is not logged.
 */
package app.classroom.web;

import com.tencent.smtt.sdk.ValueCallback;

import lib.utils.core.log.FileLogger;

class LogValueCallback implements ValueCallback<String> {
    final String message;

    LogValueCallback(RecognizeJsInterface view, String message) {
        this.message = message;
    }

    @Override
    public void onReceiveValue(String value) {
        FileLogger.debug("RecognizeJsInterface", "onReceiveValue: " + message);
    }
}
