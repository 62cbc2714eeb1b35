/*
 * Talks to the feedback API on behalf of a FeedBackConfigListener: loadConfig fetches the question
 * list and passes it to the listener, and submitFeedBack posts the user's text, chosen option ids
 * and image strings. Both requests run on the RxJava io scheduler and deliver results on the
 * Android main thread, so listener code may touch views. The listener given to the constructor is
 * the only shared state. After a successful submit, that listener is finished if it is a
 * FeedBackActivity.
 */
package com.almeza.piano.module.feedback;

import com.almeza.piano.bean.FeedBackQTBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import app.toast.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackPresenter {
    private FeedBackConfigListener listener;
    public FeedBackPresenter(FeedBackConfigListener listener) {
        this.listener = listener;
    }

    public void loadConfig() {
        Map<String, Object> params = new HashMap<>();
        // enterType is 1 in both requests here, so the fetched config and the later submission
        // carry the same entry type.
        params.put("enterType", 1);
        RetrofitClient.getApiService().getFeedBackConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<List<FeedBackQTBean>>>() {
                    @Override
                    public void onResult(BaseResponse<List<FeedBackQTBean>> response) {
                        listener.onConfigLoaded(response.getResult());
                    }
                });
    }

    public void submitFeedBack(String content, List<Integer> options, List<String> images) {
        Map<String, Object> params = new HashMap<>();
        params.put("enterType", 1);
        params.put("feedbackContent", content);
        params.put("feedbackImages", images);
        params.put("options", options);
        RetrofitClient.getApiService().saveFeedBack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(true) {
                    @Override
                    public void onResult(BaseResponse response) {
                        ToastUtils2.showShort("");
                        if (listener instanceof FeedBackActivity) {
                            ((FeedBackActivity) listener).finish();
                        }
                    }
                });
    }
}
