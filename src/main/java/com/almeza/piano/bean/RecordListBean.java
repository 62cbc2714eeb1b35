package com.almeza.piano.bean;

import java.util.List;

/**
 * A page of the user's practice albums, handed to an AlbumListView.
 */
public class RecordListBean {
    private List<HomeGrowRecordBean> list;

    public List<HomeGrowRecordBean> getList() {
        return list;
    }
}
