/*
 * Upload view callbacks beside ProgressListener: loading state, errors, each uploaded file's key
 * with its index and token, and a final list of remote keys.
 */
package com.almeza.piano.module.upload;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;

public interface UploadContractNew {
    interface View extends ProgressListener, LifecycleOwner {
        void showLoading(boolean show);

        void onError(int code, String msg);

        void onUploadSuccess(String key, int index, String token);

        void onUploadFinished(List<String> remoteKey);
    }
}
