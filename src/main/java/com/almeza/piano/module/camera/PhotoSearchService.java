package com.almeza.piano.module.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.almeza.piano.bean.SearchMusicByPhotoBean;
import com.almeza.piano.http.BaseResponse;

import h.b.l_2;

import java.io.File;

/**
 * Calls behind the photo search. Each returns an l_2 stream.
 */
public interface PhotoSearchService {
    /**
     * 图片搜索乐谱
     */
    l_2<BaseResponse<SearchMusicByPhotoBean>> searchMusicByPhoto(int platform,
                                                                 String key,
                                                                 int moduleSource,
                                                                 String types,
                                                                 String bookIds);

    l_2<Bitmap> loadThumbnail(Context context, File file, int movedWidth, int movedHeight);

    /**
     * Sends the chosen result along with the id of the search that found it.
     */
    l_2<BaseResponse<String>> reportMusicClick(SearchMusicByPhotoBean.MusicListBean musicBean,
                                               String searchId);
}
