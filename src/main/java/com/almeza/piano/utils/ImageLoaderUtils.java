/*
 * Gives access to the Universal Image Loader singleton, a default set of display options and a
 * pass-through display call.
 */
package com.almeza.piano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.almeza.piano.R;

/**
 * 图片加载工具
 */
public class ImageLoaderUtils {

    public static ImageLoader getImageLoader(Context context) {
        // The context argument is not used; every caller gets the same global ImageLoader.
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getDefaultOptions() {
        // Builds a new options object on each call. Memory and disk caching are on, ic_stub shows
        // while loading, for an empty URI and on failure, and RGB_565 decodes at 2 bytes per pixel
        // instead of 4.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.showImageOnLoading(R.drawable.ic_stub);
        builder.showImageForEmptyUri(R.drawable.ic_stub);
        builder.showImageOnFail(R.drawable.ic_stub);
        builder.extraForDownloader(1);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    public static void displayImage(Context context, ImageView imageView, String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        getImageLoader(context).displayImage(uri, imageView, options, listener);
    }

}
