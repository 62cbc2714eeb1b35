/*
 * Runtime error carrying a numeric code, which the presenters pass to the view's error callback
 * together with the message.
 */
package com.almeza.piano.module.upload;

public class UploadException extends RuntimeException {
    final int code;

    public UploadException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
