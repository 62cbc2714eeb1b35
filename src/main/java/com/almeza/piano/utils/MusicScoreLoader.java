/*
 * Loads a piece's sheet music by handing its svg list to one shared SvgLoader, which delivers the
 * rendered pages to onSuccess or the failure to onError and returns a Disposable the caller can
 * use to stop it.
 */
package com.almeza.piano.utils;

import android.content.Context;

import androidx.activity.ComponentActivity;

import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.utils.image.BaseImageLoader;

import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * 曲谱加载：下载曲目的 svg 曲谱并渲染成图片（SvgLoader），每页按顺序回调一个图片文件
 */
public class MusicScoreLoader {
    private static final SvgLoader svgLoader = new SvgLoader();

    /**
     * 设置缓存目录，App 启动时调用
     */
    public static void init(Context context) {
        // The loader is static and shared, so init has to run before any load call.
        svgLoader.initialize(context);
    }

    /**
     * 曲目没有 svg 曲谱或页面已关闭时返回 null，调用方改用网页预览
     */
    public static Disposable loadScore(ComponentActivity activity, MusicBean musicBean,
                                       BaseImageLoader.ResultCallback<File> onSuccess,
                                       BaseImageLoader.ResultCallback<Throwable> onError) {
        if (musicBean == null) {
            return null;
        }
        // The activity is passed through, so the loader can tie the work to that screen.
        return svgLoader.loadImages(activity, musicBean.getSvgList(), onSuccess, onError);
    }

    public static Disposable load(ComponentActivity activity, MusicBean musicBean,
                                  BaseImageLoader.ResultCallback<File> onSuccess,
                                  BaseImageLoader.ResultCallback<Throwable> onError) {
        // Same as loadScore; the two methods do the same thing.
        return loadScore(activity, musicBean, onSuccess, onError);
    }
}
