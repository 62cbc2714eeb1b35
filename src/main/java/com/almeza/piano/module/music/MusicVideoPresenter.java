/*
 * Requests a product's video list in the background and hands the result to a listener on the main
 * thread. It keeps the last observer, so each new request first cancels the previous one.
 */
package com.almeza.piano.module.music;

import com.almeza.piano.bean.MusicVideoBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicVideoPresenter {

    /**
     * 上一次请求的观察者
     */
    private ApiDisposableObserver<BaseResponse<List<MusicVideoBean>>> lastObserver;

    /**
     * 获取视频列表
     *
     * @param productId 产品ID
     */
    public void loadMusicVideos(int productId, MusicVideoListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        // 请求前关闭上一次请求
        disposeObserver(lastObserver);
        // Because the old observer is disposed, a superseded reply never reaches its listener;
        // only the newest call's listener is notified.
        lastObserver = new ApiDisposableObserver<BaseResponse<List<MusicVideoBean>>>() {
            @Override
            public void onResult(BaseResponse<List<MusicVideoBean>> baseResponse) {
                // A null response or listener is skipped; the result list itself may still be
                // null, which showVideos checks.
                if (baseResponse != null && listener != null) {
                    listener.onVideosLoaded(baseResponse.getResult());
                }
            }

        };
        RetrofitClient.getApiService().getMusicVideo(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(lastObserver);
    }


    /**
     * 关闭上一个监听器
     */
    private <T> void disposeObserver(ApiDisposableObserver<T> observer) {
        // Disposal failures are printed and ignored, so the new request still goes out.
        try {
            if (observer != null && !observer.isDisposed()) {
                observer.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
