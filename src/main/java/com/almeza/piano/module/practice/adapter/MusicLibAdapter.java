/*
 * Declares the music library item layout for BookBean rows; its protected constructor passes a
 * null context and no initial data to the base adapter.
 */
package com.almeza.piano.module.practice.adapter;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.BookBean;

public class MusicLibAdapter extends CommonBaseAdapter<BookBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.item_music_library;
    }

    protected MusicLibAdapter() {
        super(null,null, false);
    }

    @Override
    protected void convert(ViewHolder holder, BookBean bean, int position) {
    }
}
