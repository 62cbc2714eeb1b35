/*
 * Receives either a loaded page of album records or an empty state.
 */
package com.almeza.piano.module.practice;

import com.almeza.piano.bean.RecordListBean;

public interface AlbumListView {

    void showAlbumList(RecordListBean records);

    void showEmpty();
}
