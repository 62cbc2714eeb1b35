/*
 * Supplies the data for photo-based music search. It decodes a local image into a Bitmap inside an
 * Observable, which runs its body only when subscribed. It also builds query maps for the photo
 * search and the click report, passing each to the shared Retrofit API service and returning the
 * resulting observables.
 */
package com.almeza.piano.module.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.almeza.piano.bean.SearchMusicByPhotoBean;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.ImageDecodeUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoRecognitionRepository implements PhotoSearchService {
    @Override
    public Observable<Bitmap> loadThumbnail(Context context, File file,
                                                             int request_w,
                                                             int request_h) {
        return Observable.create(emitter -> {
            // A null or missing file is reported through the emitter as an error, not thrown to
            // the caller.
            if (file == null || !file.exists()) {
                emitter.onError(new NullPointerException("file is null"));
                return;
            }
            try {
                // Sampled decoding is used only when both sizes are positive; for example 0 by 600
                // falls through to a full-size decodeFile.
                Bitmap bm = (request_w > 0 && request_h > 0)
                        ? ImageDecodeUtils.decodeSampledBitmap(file, request_w, request_h)
                        : BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bm != null) {
                    emitter.onNext(bm);
                    emitter.onComplete();
                } else {
                    // BitmapFactory returns null for data it cannot decode, which is turned into
                    // an error here so subscribers never get a null item.
                    emitter.onError(new NullPointerException("bitmap decode return null"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }

    @Override
    public Observable<BaseResponse<SearchMusicByPhotoBean>> searchMusicByPhoto(int compress, final String photo, int platform, String tag, String sign) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("compress", compress);
        queryMap.put("photo", photo);
        queryMap.put("platform", platform);
        // The single tag is sent as a one-element list under "tags"; a null tag still gives a list
        // holding one null.
        List<String> tags = new ArrayList<>();
        tags.add(tag);
        queryMap.put("tags", tags);
        queryMap.put("sign", sign);
        return RetrofitClient.getApiService().searchMusicsByPhoto(queryMap);
    }

    @Override
    public Observable<BaseResponse<String>> reportMusicClick(@NonNull SearchMusicByPhotoBean.MusicListBean bean, String searchId) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("musicHitIdx", bean.getMusicHitIdx());
        queryMap.put("musicId", bean.getMusicId());
        queryMap.put("musicName", bean.getMusicName());
        queryMap.put("searchId", searchId);

        return RetrofitClient.getApiService().photoSearchCallback(queryMap);
    }
}
