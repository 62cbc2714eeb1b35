/*
 * Lists past search records with the same row layout as the hot keywords, showing only each
 * record's search key.
 */
package com.almeza.piano.module.search.adapter;

import android.content.Context;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.SearchRecordBean;

public class SearchRecordAdapter extends CommonBaseAdapter<SearchRecordBean> {

    public SearchRecordAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_hot;
    }

    @Override
    protected void convert(ViewHolder holder, SearchRecordBean s, int position) {
        // Only the key is bound and no click handler is set here, while SearchVRecordAdapter adds
        // a delete button to each row.
        holder.setText(2131297891, s.getSearchKey());
    }
}
