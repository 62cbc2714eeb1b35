/*
 * Binds each hot search keyword string as the text of one item_search_hot row.
 */
package com.almeza.piano.module.search.adapter;

import android.content.Context;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;

public class SearchHotAdapter extends CommonBaseAdapter<String> {

    public SearchHotAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_hot;
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        // SearchRecordAdapter and SearchVRecordAdapter use the same view id for their keyword
        // text.
        holder.setText(2131297891, s);
    }
}
