/*
 * Wraps Glide calls for URLs, drawable resources and Uris. Each call is guarded by a liveness
 * check on the Context, the Activity or the Fragment's host, so nothing is requested once that
 * host is gone. Placeholder variants use the same drawable for both the loading placeholder and
 * the error image. One shared instance is reached through getInstance.
 */
package com.almeza.piano.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * <h1>GlideLoader</h1>
 * <p>
 * Glide Utils
 * </p>
 */
public class GlideLoader {

    /**
     * 延迟 HOLD住Singleton实例
     */
    private static class SingletonHolder {
        /**
         * Built when SingletonHolder is first touched, on the first getInstance call. The JVM runs
         * class initialization once, so only one instance is created without explicit locking.
         */
        private static final GlideLoader INSTANCE = new GlideLoader();
    }

    /**
     * 返回Singleton实例
     *
     * @return
     */
    public static GlideLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 加载Gif 图
     *
     * @param url
     * @param imageView
     * @param placeHolderRes 图片资源
     */
    public void loadGif(Context context, String url, ImageView imageView, @DrawableRes int placeHolderRes) {
        // If the Context is not alive the call returns without touching imageView, which keeps
        // whatever it showed.
        if (ContextUtils.isContextAlive(context)) {
            Glide.with(context).asGif().load(url).error(placeHolderRes).placeholder(placeHolderRes).into(imageView);
        }
    }


    /**
     * 加载图片（资源或网络图）带占位图
     *
     * @param placeHolderRes 图片资源
     */
    public void loadWithPlaceholder(Context context, String url, ImageView imageView, @DrawableRes int placeHolderRes) {
        if (ContextUtils.isContextAlive(context)) {
            Glide.with(context).load(url).error(placeHolderRes).placeholder(placeHolderRes).into(imageView);
        }
    }

    /**
     * 加载图片（资源或网络图）
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        if (ContextUtils.isContextAlive(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }


    /**
     * 加载图片（资源或网络图）带占位图
     *
     * @param placeHolderRes 图片资源
     */
    public void loadWithPlaceholder(Activity activity, String url, ImageView imageView, @DrawableRes int placeHolderRes) {
        if (ContextUtils.isContextAlive(activity)) {
            Glide.with(activity).load(url).error(placeHolderRes).placeholder(placeHolderRes).into(imageView);
        }
    }

    /**
     * 加载图片（资源或网络图）
     */
    public void loadImage(Activity activity, String url, ImageView imageView) {
        // This overload checks isActivityAlive, while the Activity placeholder overload checks
        // isContextAlive.
        if (ContextUtils.isActivityAlive(activity)) {
            Glide.with(activity).load(url).into(imageView);
        }
    }

    /**
     * 加载图片（资源或网络图）带占位图
     *
     * @param placeHolderRes 图片资源
     */
    public void loadWithPlaceholder(Fragment fragment, String url, ImageView imageView, @DrawableRes int placeHolderRes) {
        // A null Fragment, or one whose getActivity host is not alive, skips the load; otherwise
        // Glide is bound to the Fragment itself.
        if (fragment != null && ContextUtils.isActivityAlive(fragment.getActivity())) {
            Glide.with(fragment).load(url).error(placeHolderRes).placeholder(placeHolderRes).into(imageView);
        }
    }

    /**
     * 加载资源图
     */
    public void loadResource(Context context, @DrawableRes int resourceId, ImageView imageView) {
        if (ContextUtils.isContextAlive(context)) {
            Glide.with(context).load(resourceId).into(imageView);
        }
    }

    /**
     * 加载图片（uri）
     */
    public void loadUri(Context context, Uri uri, ImageView imageView) {
        if (ContextUtils.isContextAlive(context)) {
            Glide.with(context).load(uri).into(imageView);
        }
    }


    /**
     * 按是否为Gif选择加载方式
     */
    public void loadImageMaybeGif(@NonNull Context context, String url, @NonNull ImageView imageView, @DrawableRes int placeHolderRes, boolean isGif) {
        // Overloads are picked at compile time, so with a Context-typed argument these calls reach
        // the Context overloads even when an Activity is passed in.
        if (isGif) {
            loadGif(context, url, imageView, placeHolderRes);
        } else {
            loadWithPlaceholder(context, url, imageView, placeHolderRes);
        }
    }
}
