/*
 * Wraps several server calls made through RetrofitClient's API service. Each request runs on the
 * RxJava io scheduler and delivers its response on the Android main thread, where the result goes
 * to a caller-supplied callback or, for music detail, to MusicJsonSyncer. Most methods first read
 * "token" from SharedPrefsManager and return silently when it is empty, so a logged-out user
 * triggers no request and no callback; loadZhengOffset does no such check. The class keeps no
 * state between calls, so one instance can serve any number of requests.
 */
package com.almeza.piano.module.book;

import android.text.TextUtils;

import com.almeza.piano.bean.ClassAlertBean;
import com.almeza.piano.bean.MusicDetailBean;
import com.almeza.piano.bean.ZhengOffsetBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.AesCipher;
import com.almeza.piano.utils.MusicJsonSyncer;
import com.almeza.piano.utils.SharedPrefsManager;

import lib.utils.core.log.FileLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassInfoRequester {
    /**
     * Posts the music id and class type as a map body; the server response is not inspected.
     */
    public void reportPracticingLog(long musicId, int classType) {
        String token = SharedPrefsManager.getInstance().getSafeStringOrEmpty("token");
        // Without a token nothing is sent, and the caller gets no signal that the report was
        // skipped.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("classType", classType);
        map.put("musicId", musicId);
        RetrofitClient.getApiService().savePracticingLog(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiDisposableObserver<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) {

            }
        });
    }

    public void bindListener(ClassRoomListener listener) {

    }

    public interface ClassRoomListener {

    }

    /**
     * Same flow as loadClassAlert but against the classAlertV2 endpoint; the callback must be
     * non-null because it is invoked without a check.
     */
    public void loadClassAlertV2(ClassAlertCallback callback) {
        String token = SharedPrefsManager.getInstance().getSafeStringOrEmpty("token");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RetrofitClient.getApiService().classAlertV2().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiDisposableObserver<BaseResponse<ClassAlertBean>>() {
            @Override
            public void onResult(BaseResponse<ClassAlertBean> response) {
                // Neither the success flag nor a null result is checked here, so the callback
                // receives whatever getResult returns, possibly null.
                ClassAlertBean classAlertBean = response.getResult();
                callback.onAlert(classAlertBean);
            }
        });
    }

    public void loadClassAlert(ClassAlertCallback callback) {
        String token = SharedPrefsManager.getInstance().getSafeStringOrEmpty("token");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RetrofitClient.getApiService().classAlert().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiDisposableObserver<BaseResponse<ClassAlertBean>>() {
            @Override
            public void onResult(BaseResponse<ClassAlertBean> response) {
                ClassAlertBean classAlertBean = response.getResult();
                callback.onAlert(classAlertBean);
            }
        });
    }

    public interface ClassAlertCallback {

        void onAlert(ClassAlertBean classAlertBean);
    }

    /**
     * Needs no token; the callback fires only for a successful response with a non-null bean, and
     * a null callback is tolerated.
     */
    public void loadZhengOffset(ZhengOffsetCallback callback) {
        RetrofitClient.getApiService().zhengOffsetInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiDisposableObserver<BaseResponse<ZhengOffsetBean>>() {
            @Override
            public void onResult(BaseResponse<ZhengOffsetBean> response) {
                if (response == null || !response.isSuccess()) {
                    return;
                }

                ZhengOffsetBean bean = response.getResult();
                if (bean == null) {
                    return;
                }

                if (callback != null) {
                    callback.onResult(bean.getZhengOffsetStatus());
                }
            }
        });
    }

    public interface ZhengOffsetCallback {
        void onResult(int zhengOffsetStatus);
    }

    /**
     * Fetches the piece's detail, decrypts its backup token into a JSON object and hands the file
     * strings found in it to MusicJsonSyncer for this musicId.
     */
    public void loadMusicDetail(long musicId) {
        String token = SharedPrefsManager.getInstance().getSafeStringOrEmpty("token");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("musicId", musicId);

        FileLogger.debug("dev_user", "musicId: " + musicId);

        RetrofitClient.getApiService().musicDetail(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiDisposableObserver<BaseResponse<MusicDetailBean>>() {
            @Override
            public void onResult(BaseResponse<MusicDetailBean> response) {

                if (response == null || !response.isSuccess()) {
                    return;
                }

                MusicDetailBean musicDetailBean = response.getResult();
                if (musicDetailBean == null) return;

                String backupToken = musicDetailBean.getBackupToken();
                if (TextUtils.isEmpty(backupToken)) return;
                // The decrypted text is expected to be a JSON object whose values are arrays.
                String decryptStr = AesCipher.decrypt(backupToken);

                try {
                    JSONObject jsonObject = new JSONObject(decryptStr);

                    // Collects the first element of each array; for {"a":["x.json"],"b":[""]} the
                    // list ends up as ["x.json"], since empty strings are dropped.
                    Iterator<String> keyIter = jsonObject.keys();
                    ArrayList<String> strList = new ArrayList<>();
                    while (keyIter.hasNext()) {
                        // A value that is not an array, or an empty array at get(0), throws
                        // JSONException and aborts the whole loop.
                        JSONArray array = jsonObject.getJSONArray(keyIter.next());
                        // The first element must be a string for this cast.
                        String str = (String) array.get(0);
                        if (!TextUtils.isEmpty(str)) {
                            strList.add(str);
                        }
                    }

                    MusicJsonSyncer.syncMusicFiles(musicId, strList);


                } catch (JSONException e) {
                    // On any JSON error the sync step is skipped entirely, so no partial list is
                    // ever synced.
                    e.printStackTrace();
                }
            }
        });
    }

}
