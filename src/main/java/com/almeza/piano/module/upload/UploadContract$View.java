package com.almeza.piano.module.upload;

import androidx.lifecycle.LifecycleOwner;

/**
 * Callbacks for UploadPresenter. As a LifecycleOwner it lets subscriptions end at ON_DESTROY.
 */
public interface UploadContract$View extends ProgressCallback, LifecycleOwner {
    void showLoading(boolean show);

    void onError2(int code, String msg);

    void onSuccess2(String key);
}
