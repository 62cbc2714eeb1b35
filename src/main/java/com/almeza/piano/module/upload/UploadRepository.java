package com.almeza.piano.module.upload;

import androidx.annotation.NonNull;

import com.almeza.piano.bean.QiNiuTokenBean;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import f.j.a.c.d_2;
import f.j.a.d.c_2;
import f.j.a.d.o;
import f.j.a.d.p;

import h.b.l_2;
import h.b.n_2;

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
     * One uploader built from the given configuration serves every upload from this repository.
     */
    private final o uploader;
    private final ProgressCallback listener;
    /**
     * volatile so that the cancel check sees a value written on another thread.
     */
    private volatile boolean cancelled = false;

    public UploadRepository(c_2 configuration, ProgressCallback progressCallback) {
        uploader = new o(configuration);
        listener = progressCallback;
    }

    @Override
    public l_2<BaseResponse<QiNiuTokenBean>> getQiniuToken(int templateType) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", templateType);
        return RetrofitClient.getApiService().getQiNiuToken(params);
    }

    @Override
    public l_2<QiniuUploadResult> uploadBytes(final byte[] data, final String token, final String key) {
        // Each call returns a new stream, and the upload starts only when that stream is
        // subscribed.
        return l_2.create(emitter -> uploader.a(data, token, key, new UploadResultCallback(emitter), buildOptions(emitter)));
    }

    @Override
    public l_2<QiniuUploadResult> uploadFile(File file, String token, String key) {
        return l_2.create(emitter -> uploader.a(file, token, key, new UploadResultCallback(emitter), buildOptions(emitter)));
    }

    @Override
    public l_2<QiniuUploadResult> uploadPath(String path, String key, String token) {
        return l_2.create(emitter -> uploader.a(path, key, token, new UploadResultCallback(emitter), buildOptions(emitter)));
    }

    @Override
    public l_2<BaseResponse> saveAudioRecords(ArrayList<String> audioKeys, long classId) {
        Map<String, Object> params = new HashMap<>();
        params.put("audioKeys", audioKeys);
        params.put("classId", classId);
        return RetrofitClient.getApiService().saveClassAudio(params);
    }

    /**
     * Progress is forwarded only when a callback was given. The cancel check returns the current
     * value of cancelled.
     */
    private p buildOptions(@NonNull n_2<QiniuUploadResult> emitter) {
        return new p(null, null, false,
                (key, percent) -> {
                    if (listener != null) {
                        listener.onProgress(key, percent);
                    }
                },
                () -> cancelled);
    }

    private class UploadResultCallback implements f.j.a.d.l_2 {

        private final n_2<QiniuUploadResult> emitter;

        public UploadResultCallback(n_2<QiniuUploadResult> emitter) {
            this.emitter = emitter;
        }

        /**
         * Emits a result for every completion, whatever the outcome. Callers inspect the result to
         * tell success from failure.
         */
        @Override
        public void a(String key, d_2 info, JSONObject response) {
            if (emitter != null) {
                emitter.onNext(new QiniuUploadResult(key, info, response));
            }

        }
    }
}
