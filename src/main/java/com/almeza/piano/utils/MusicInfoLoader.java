/*
 * Requests one piece of music by id and hands the result to a callback. The request runs on an
 * RxJava IO thread and the callback runs on the Android main thread. A null response or a null
 * callback skips the call, while the result inside the response may itself be null.
 */
package com.almeza.piano.utils;

import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

public class MusicInfoLoader {

    public interface MusicInfoCallback {
        void onMusicInfo(MusicBean musicInfo);
    }

    public static void fetchMusicInfo(String musicId, MusicInfoCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("musicId", musicId);

        // The try covers only building and subscribing to the request, not the network result that
        // arrives later.
        try {
            RetrofitClient.getApiService()
                    .getMusicInfo(param)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiDisposableObserver<BaseResponse<MusicBean>>() {
                        @Override
                        public void onResult(BaseResponse<MusicBean> response) {
                            if (response != null && callback != null) {
                                callback.onMusicInfo(response.getResult());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
