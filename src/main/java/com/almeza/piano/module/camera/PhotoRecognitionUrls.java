/*
 * Builds the melody web page URL by appending query parameters to the WebUrl.MELODY base. The
 * music parameters are added only when musicInfo is non-null, while version and clientType are
 * always added.
 */
package com.almeza.piano.module.camera;

import com.almeza.piano.bean.SearchMusicByPhotoBean;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.utils.AppUtils;

import app.toast.AppContextHolder;

class PhotoRecognitionUrls {

    /**
     * 构建旋律页面 URL
     */
    public static String buildMelodyUrl(SearchMusicByPhotoBean.MusicListBean musicInfo, boolean noHeader) {
        StringBuilder urlBuilder = new StringBuilder(WebUrl.MELODY.url);
        // With a null musicInfo the result is just the base plus version and clientType.
        if (musicInfo != null) {
            appendParam(urlBuilder, "musicId", String.valueOf(musicInfo.getMusicId()));
            appendParam(urlBuilder, "noHeader", String.valueOf(noHeader));
            appendParam(urlBuilder, "isSearch", "true");
            appendParam(urlBuilder, "startIdx", String.valueOf(musicInfo.getStartIdx()));
            appendParam(urlBuilder, "musicHitIdx", String.valueOf(musicInfo.getMusicHitIdx()));
        }
        appendParam(urlBuilder, "version", AppUtils.getVersionName(AppContextHolder.getAppContext()));
        appendParam(urlBuilder, "clientType", "android");
        return urlBuilder.toString();
    }

    /**
     * The separator depends on whether the URL built so far already contains "?". For example, a
     * base without a query gives "?musicId=5" and then "&noHeader=false". Values are appended
     * exactly as given.
     */
    private static void appendParam(StringBuilder urlBuilder, String key, String value) {
        String url = urlBuilder.toString();
        urlBuilder.append(url.contains("?") ? "&" : "?");
        urlBuilder.append(key).append("=").append(value);
    }
}
