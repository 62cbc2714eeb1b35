package com.almeza.piano.module.search;

import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.SearchRecordBean;

import java.util.List;

/** 搜索回调 */
public interface SearchCallback {
    /** 显示图书 */
    void showBooks(List<BookBean> books, List<BookBean> noContainBooks);

    /** 显示乐谱 */
    void showMusics(List<MusicBean> reponses);

    /** 显示搜索记录 */
    void showSearchRecords(List<SearchRecordBean> reponses);

    /** 显示热门搜索 */
    void showHotSearchs(List<String> hotSearchs);

    /** 搜索记录被删除 */
    void onHistoryDeleted(int keyId);

    /** 显示more */
    void showLoadMore();
}
