/*
 * Per-key upload progress callback marked for the main thread; UploadPresenterContract extends it.
 */
package com.almeza.piano.module.upload;

import androidx.annotation.MainThread;

public interface ProgressCallback {

    @MainThread
    void onProgress(String key, double percent);
}
