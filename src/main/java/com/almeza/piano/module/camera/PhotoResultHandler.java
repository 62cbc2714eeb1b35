package com.almeza.piano.module.camera;

import com.almeza.piano.bean.SearchMusicByPhotoBean;

import java.io.File;

/**
 * 拍照识谱结果页的操作
 */
public interface PhotoResultHandler {
    /**
     * @param imageFile   imageFile
     * @param movedWidth  movedWidth
     * @param movedHeight movedHeight
     */
    void searchPhotoMusic(File imageFile, int movedWidth, int movedHeight);

    /**
     * 将搜索的结果通知服务器
     */
    void collectMusic(SearchMusicByPhotoBean.MusicListBean musicBean, String searchId);

    /**
     * 上传照片
     *
     * @param imageFile  imageFile
     * @param platform   platform
     * @param pictureTag pictureTag
     */
    void uploadPhoto(File imageFile, int platform, String pictureTag);
}
