/*
 * Posts the assembled homework parameters to the assignHomework API on an IO thread and reports
 * the outcome to an AssignView on the main thread. Success calls onAssignSuccess; on error the
 * base observer's handling runs, a failure toast is shown, then onAssignError lets the view drop
 * its loading state.
 */
package com.almeza.piano.module.homework.assign;

import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import app.toast.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AssignPresenter {
    private AssignView view;

    public AssignPresenter(AssignView view) {
        this.view = view;
    }

    public void submitHomework(Map<String, Object> params) {
        RetrofitClient.getApiService().assignHomework(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(false) {
                    @Override
                    public void onResult(BaseResponse baseResponse) {
                        view.onAssignSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils2.showShort("布置作业失败...");
                        view.onAssignError();
                    }
                });
    }
}
