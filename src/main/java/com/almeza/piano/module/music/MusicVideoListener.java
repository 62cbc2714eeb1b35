/*
 * Receives the video list parsed from a product's video-list response.
 */
package com.almeza.piano.module.music;

import com.almeza.piano.bean.MusicVideoBean;

import java.util.List;

public interface MusicVideoListener {

    /**
     * 处理视频列表
     *
     * @param videoBeans 视频列表
     */
    void onVideosLoaded(List<MusicVideoBean> videoBeans);
}
