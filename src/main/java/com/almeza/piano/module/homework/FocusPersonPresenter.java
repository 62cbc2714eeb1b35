package com.almeza.piano.module.homework;

import com.almeza.piano.bean.FocusPersonBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import app.toast.b;

import h.b.x.b.a;

public class FocusPersonPresenter {
    private FocusPersonCallback callback;

    public FocusPersonPresenter(FocusPersonCallback callback) {
        this.callback = callback;
    }

    public void loadFocusPersons() {
        RetrofitClient.getApiService()
                .getConcernedList()
                .subscribeOn(h.b.f0.a.b())
                .observeOn(a.a())
                .subscribe(new ApiDisposableObserver<BaseResponse<FocusPersonBean>>(true) {
                    @Override
                    public void onResult(BaseResponse<FocusPersonBean> response) {
                        if (callback != null) {
                            callback.onFocusPersonsLoaded(response.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        b.b("");
                    }
                });
    }
}
