/*
 * Fetches the concern list on the IO scheduler and hands its result back on the main thread to the
 * FocusPersonCallback given at construction. Each loadFocusPersons call starts its own request. A
 * failed request shows a toast and does not reach the callback.
 */
package com.almeza.piano.module.homework;

import com.almeza.piano.bean.FocusPersonBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import app.toast.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class FocusPersonPresenter {
    /**
     * May be null, in which case loaded results are dropped.
     */
    private FocusPersonCallback callback;

    public FocusPersonPresenter(FocusPersonCallback callback) {
        this.callback = callback;
    }

    public void loadFocusPersons() {
        RetrofitClient.getApiService()
                .getConcernedList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<FocusPersonBean>>(true) {
                    @Override
                    public void onResult(BaseResponse<FocusPersonBean> response) {
                        if (callback != null) {
                            // The result is passed on as returned, with no success or null check
                            // before the call.
                            callback.onFocusPersonsLoaded(response.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils2.showShort("");
                    }
                });
    }
}
