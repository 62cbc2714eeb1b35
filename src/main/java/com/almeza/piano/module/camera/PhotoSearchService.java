/*
 * Declares the network and image calls behind the photo search, each returning an RxJava
 * Observable: a search by upload key, module source, types and book ids; a thumbnail of a file at
 * a given size; and a click report for a result item with its search id.
 */
package com.almeza.piano.module.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.almeza.piano.bean.SearchMusicByPhotoBean;
import com.almeza.piano.http.BaseResponse;

import io.reactivex.Observable;

import java.io.File;

/**
 * Calls behind the photo search. Each returns an Observable stream.
 */
public interface PhotoSearchService {
    /**
     * 图片搜索乐谱
     */
    Observable<BaseResponse<SearchMusicByPhotoBean>> searchMusicByPhoto(int platform,
                                                                 String key,
                                                                 int moduleSource,
                                                                 String types,
                                                                 String bookIds);

    Observable<Bitmap> loadThumbnail(Context context, File file, int movedWidth, int movedHeight);

    Observable<BaseResponse<String>> reportMusicClick(SearchMusicByPhotoBean.MusicListBean musicBean,
                                               String searchId);
}
