/*
 * Forwards each emitted download result to the ProgressCallBack's onSuccess and any error to its
 * onError. A null callback makes both silent, and completion does nothing.
 */
package com.almeza.piano.http.download;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands the result of a download, already saved by ProgressCallBack.saveFile, to the callback.
 */
public class DownLoadSubscriber<T> extends DisposableObserver<T> {
    private final ProgressCallBack<T> callBack;

    public DownLoadSubscriber(ProgressCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onNext(T t) {
        if (callBack != null) {
            callBack.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callBack != null) {
            callBack.onError(e);
        }
    }

    /**
     * No call is needed here, since onSuccess already ran from onNext.
     */
    @Override
    public void onComplete() {
    }
}
