/*
 * Sends pitch-mark requests in the background and delivers replies on the main thread.
 * submitPitchMark reports a mark type under the key pitchMarkType and only logs the reply.
 * queryPitchMark2 sends an empty parameter map and passes the returned string, or the error code
 * and message, to the listener given at construction. Both do nothing when that listener is null,
 * although only the query uses it. Subscriptions are not kept, so requests cannot be cancelled
 * here.
 */
package com.almeza.piano.module.music;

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
public class PitchMarkPresenter {

    private final PitchMarkListener listener;

    public PitchMarkPresenter(PitchMarkListener listener) {
        this.listener = listener;
    }

    /**
     * 上报音调标识
     */
    public void submitPitchMark(int pitchMarkType) {
        if (listener == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pitchMarkType", pitchMarkType);
        RetrofitClient.getApiService().submitPitchMark(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<String>>(false) {
                    @Override
                    public void onRequestError(BaseResponse<String> baseResponse) {
                        super.onRequestError(baseResponse);
                        // A failed submit is only logged by its code; the listener hears nothing
                        // about it.
                        FileLogger.debug("onRequestError", "" + baseResponse.getCode());
                    }

                    @Override
                    public void onResult(BaseResponse<String> baseResponse) {
                        FileLogger.debug("onResult", "" + baseResponse.getCode());
                    }
                });
    }

    /**
     * 查询音调
     */
    public void queryPitchMark2() {
        if (listener == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        RetrofitClient.getApiService().queryPitchMark(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<String>>(false) {
                    @Override
                    public void onRequestError(BaseResponse<String> baseResponse) {
                        super.onRequestError(baseResponse);
                        // The base handler runs before the listener is told the error code and
                        // message.
                        PitchMarkPresenter.this.listener.onPitchMarkError(baseResponse.getCode(), baseResponse.getMessage());
                    }

                    @Override
                    public void onResult(BaseResponse<String> baseResponse) {
                        // A non-null response hands its result string on, and that result may
                        // itself be null.
                        if (baseResponse!= null) {
                            PitchMarkPresenter.this.listener.onPitchMarkResult(baseResponse.getResult());
                        } else {
                            PitchMarkPresenter.this.listener.onPitchMarkError(baseResponse.getCode(), baseResponse.getMessage());
                        }

                    }
                });
    }
}
