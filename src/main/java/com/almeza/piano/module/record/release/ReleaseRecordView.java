/*
 * Callbacks ReleaseRecordPresenter uses to report upload keys, publish success and failures.
 */
package com.almeza.piano.module.record.release;

import java.util.List;

public interface ReleaseRecordView {
    void onPublishSuccess();
    void hideLoading();
    void onUploadComplete(List<String> uploadedUrls);
}
