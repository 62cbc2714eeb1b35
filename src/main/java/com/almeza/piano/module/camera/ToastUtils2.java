package com.almeza.piano.module.camera;

/**
 * Static showToast helper taking the result view and a message; its body is empty.
 */
public final class ToastUtils2 {
    public static void showToast(PhotoRecognitionResultContract$View view, String errorMsg) {
    }
}
