/*
 * Wraps the Qiniu SDK uploader and two API calls behind QiniuUploader. Each upload method returns
 * a cold Observable that starts the SDK put on subscription. The SDK's completion handler emits
 * one QiniuUploadResult and completes, whether or not the upload succeeded. The shared options
 * forward progress and stop the transfer once the subscriber disposes.
 */
package com.almeza.piano.module.upload;

import androidx.annotation.NonNull;

import com.almeza.piano.bean.QiNiuTokenBean;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 七牛上传文件Repository，发往服务器的请求都走该类，
 */
public class UploadRepository implements QiniuUploader {

    /**
     * This UploadManager is the Qiniu SDK class, not the app's class of the same name.
     */
    private final UploadManager uploader;
    private final ProgressCallback listener;
    /**
     * Read by the cancel signal of each upload made through this instance.
     */
    private volatile boolean cancelled = false;

    public UploadRepository(Configuration configuration, ProgressCallback progressCallback) {
        uploader = new UploadManager(configuration);
        listener = progressCallback;
    }

    @Override
    public Observable<BaseResponse<QiNiuTokenBean>> getQiniuToken(int templateType) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", templateType);
        // The template type is sent under the key type.
        return RetrofitClient.getApiService().getQiNiuToken(params);
    }

    @Override
    public Observable<QiniuUploadResult> uploadBytes(final byte[] data, final String key, final String token) {
        // Nothing uploads until a subscriber arrives, and each subscription starts its own put.
        return Observable.create(emitter -> uploader.put(data, key, token, new UploadResultCallback(emitter), buildOptions(emitter)));
    }

    @Override
    public Observable<QiniuUploadResult> uploadFile(File file, String key, String token) {
        return Observable.create(emitter -> uploader.put(file, key, token, new UploadResultCallback(emitter), buildOptions(emitter)));
    }

    @Override
    public Observable<QiniuUploadResult> uploadPath(String path, String key, String token) {
        return Observable.create(emitter -> uploader.put(path, key, token, new UploadResultCallback(emitter), buildOptions(emitter)));
    }

    @Override
    public Observable<BaseResponse> saveAudioRecords(ArrayList<String> audioKeys, long classId) {
        Map<String, Object> params = new HashMap<>();
        params.put("audioKeys", audioKeys);
        params.put("classId", classId);
        // The audio keys and the class id are sent together as one parameter map.
        return RetrofitClient.getApiService().saveClassAudio(params);
    }

    /**
     * Progress is forwarded only when a callback was given and the stream is not disposed. The
     * cancel check reports true when cancelled is set or the stream has been disposed.
     */
    private UploadOptions buildOptions(@NonNull ObservableEmitter<QiniuUploadResult> emitter) {
        // The nulls and false mean no custom params, no MIME type and no CRC check.
        return new UploadOptions(null, null, false,
                (key, percent) -> {
                    if (listener != null && !emitter.isDisposed()) {
                        listener.onProgress(key, percent);
                    }
                },
                () -> cancelled || emitter.isDisposed());
    }

    /**
     * One handler per put, holding that put's emitter.
     */
    private class UploadResultCallback implements com.qiniu.android.storage.UpCompletionHandler {

        private final ObservableEmitter<QiniuUploadResult> emitter;

        public UploadResultCallback(ObservableEmitter<QiniuUploadResult> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // Failures are not signalled with onError; the caller inspects the ResponseInfo inside
            // the result.
            if (emitter != null) {
                emitter.onNext(new QiniuUploadResult(key, info, response));
                emitter.onComplete();
            }

        }
    }
}
