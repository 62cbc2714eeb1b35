/*
 * Binds SearchMusicFragment's rvSongs field to the view with id rv_teaching, failing if that view
 * is missing or not a RecyclerView; unbind does nothing.
 */
package com.almeza.piano.module.search.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class SearchMusicFragment_ViewBinding implements Unbinder {
    @UiThread
    public SearchMusicFragment_ViewBinding(SearchMusicFragment target, View source) {
        target.rvSongs = Utils.findRequiredViewAsType(source, R.id.rv_teaching, "field 'rvSongs'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
