/*
 * Requests the app version from the API on the IO scheduler and hands the result, on the Android
 * main thread, to the callback given at construction.
 */
package com.almeza.piano.common.version;

import com.almeza.piano.bean.VersionBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

/**
 * 版本信息获取
 *
 */
public class VersionFetcher {
    VersionCallback callback;

    public VersionFetcher(VersionCallback callback){
        this.callback = callback;
    }

    public void fetchVersion() {
        RetrofitClient.getApiService().getAppVersion()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<VersionBean>>(){
                    @Override
                    public void onResult(BaseResponse<VersionBean> response) {
                        // Unlike VersionPopupStep, the response is not checked for success or null
                        // before its result is handed on.
                        callback.onVersionLoaded(response.getResult());
                    }
                });
    }
}
