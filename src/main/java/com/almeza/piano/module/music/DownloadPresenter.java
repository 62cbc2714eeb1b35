/*
 * Sends two requests keyed by a music id. One fetches download info and routes it, or the server's
 * error code and message, to the listener given at construction. The other tells the server a
 * download finished and only logs the reply. Both run the call on the IO scheduler and deliver on
 * the Android main thread, so listener callbacks may touch views. Neither keeps its subscription,
 * so a request cannot be cancelled from here.
 */
package com.almeza.piano.module.music;

import com.almeza.piano.bean.DownloadInfo;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import lib.utils.core.log.FileLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据请求类
 */
public class DownloadPresenter {

    private final DownloadListener listener;

    /**
     * The listener may be null; requestDownloadInfo then does nothing, while notifyDownloadDone
     * never uses it.
     */
    public DownloadPresenter(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 请求下载信息
     */
    public void requestDownloadInfo(String musicId) {
        if (listener == null) {
            return;
        }
        // The server reads the id under the key musicId, the same key notifyDownloadDone sends.
        Map<String, Object> params = new HashMap<>();
        params.put("musicId", musicId);
        RetrofitClient.getApiService().getDownloadInfo(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<DownloadInfo>>(false) {
                    @Override
                    public void onRequestError(BaseResponse<DownloadInfo> baseResponse) {
                        // The base handler runs first, then the listener gets the code and message
                        // taken from the server response.
                        super.onRequestError(baseResponse);
                        DownloadPresenter.this.listener.onDownloadError(baseResponse.getCode(), baseResponse.getMessage());
                    }

                    @Override
                    public void onResult(BaseResponse<DownloadInfo> baseResponse) {
                        FileLogger.debug("onResult", "" + baseResponse.getCode());
                        // Only the result payload is passed on; the response code is just logged.
                        DownloadPresenter.this.listener.onDownloadInfo(baseResponse.getResult());
                    }
                });
    }


    /**
     *  下载完成通知接口
     */
    public void notifyDownloadDone(String musicId) {
        Map<String, Object> params = new HashMap<>();
        params.put("musicId", musicId);
        // The reply code is logged, and failures go through the base observer handling only.
        RetrofitClient.getApiService().downloadNotify(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(false) {
                    @Override
                    public void onRequestError(BaseResponse baseResponse) {
                        super.onRequestError(baseResponse);
                        FileLogger.debug("onError", "" + baseResponse.getCode() );
                    }

                    @Override
                    public void onResult(BaseResponse baseResponse) {
                        FileLogger.debug("onResult", "" + baseResponse.getCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
