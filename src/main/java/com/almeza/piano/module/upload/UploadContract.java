/*
 * Upload view callbacks beside ProgressCallback: loading state, an error code with its message,
 * and the uploaded key on success.
 */
package com.almeza.piano.module.upload;

import androidx.lifecycle.LifecycleOwner;

public interface UploadContract {
    interface View extends ProgressCallback, LifecycleOwner {
        void showLoading(boolean show);

        void onError2(int code, String msg);

        void onSuccess2(String key);
    }
}
