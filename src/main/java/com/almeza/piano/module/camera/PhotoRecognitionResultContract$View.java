package com.almeza.piano.module.camera;

import android.graphics.Bitmap;

import androidx.lifecycle.LifecycleOwner;

import com.almeza.piano.bean.SearchMusicByPhotoBean;

/**
 * 搜索结果显示
 */
public interface PhotoRecognitionResultContract$View extends LifecycleOwner {
    /**
     * 搜索命中回调失败
     *
     * @param msg msg
     */
    void onPhotoSearchCallbackFailed(String msg);

    /**
     * 搜索命中
     *
     * @param musicId musicId
     */
    void onPhotoSearchCallbackSucceed(String musicId);

    /**
     * 云端搜索成功
     */
    void onSearchMusicsByPhotoSucceed(SearchMusicByPhotoBean searchMusicByPhotoBean);

    /**
     * 云端搜索失败
     *
     * @param code code
     */
    void onSearchMusicsByPhotoFailed(String code);

    /**
     * 上传成功
     *
     * @param key      key
     * @param platform platform
     */
    void onUploadSuccess(String key, int platform);

    /**
     * 上传失败
     *
     * @param code  code
     * @param error error
     */
    void onUploadFailed(int code, String error);

    /**
     * The activity passes this message on to ToastUtils2.
     */
    void showMessage(String message);

    /**
     * Once the activity shows this bitmap, onUploadSuccess no longer starts a search.
     */
    void showPreview(Bitmap bitmap);
}
