/*
 * Progress sink that OssUploadModel calls with the object key and a 0-to-1 fraction;
 * UploadPresenterNewContract extends it.
 */
package com.almeza.piano.module.upload;

import androidx.annotation.MainThread;

public interface ProgressListener {

    @MainThread
    void onProgress(String key, double percent);
}
