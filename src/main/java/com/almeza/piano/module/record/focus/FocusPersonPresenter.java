/*
 * Runs the two network calls for the concerned-student screen: fetching the own and concerned
 * student lists, and switching the current concerned student. Each request runs on the IO
 * scheduler, delivers on the main thread and reports success to the FocusPersonView given to the
 * constructor. Failures go through ApiDisposableObserver's own handling plus a short toast, and
 * the view is not called.
 */
package com.almeza.piano.module.record.focus;

import com.almeza.piano.bean.FocusPersonBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.toast.ToastUtils2;

import java.util.Map;

public class FocusPersonPresenter {

    private FocusPersonView view;

    public FocusPersonPresenter(FocusPersonView view) {
        this.view = view;
    }

    public void loadConcernedList() {
        RetrofitClient.getApiService()
                .getConcernedList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<FocusPersonBean>>(true) {
                    @Override
                    public void onResult(BaseResponse<FocusPersonBean> response) {
                        // The view is called only when it is non-null; with a null view the
                        // request still runs but nothing is notified.
                        if (view != null) {
                            view.onPersonLoaded(response.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils2.showShort("");
                    }
                });
    }

    /**
     * The params map is sent as given; FocusPersonViewDelegate passes a single "studentId" entry.
     */
    public void switchStudent(Map<String, Object> params) {
        RetrofitClient.getApiService()
                .switchCurrentConcernedStudent(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(true) {
                    @Override
                    public void onResult(BaseResponse response) {
                        if (view != null) {
                            view.onSwitched();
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
