/*
 * Binds SearchBookFragment's rvBook field to the view with id rv_teaching, failing if that view is
 * missing or not a RecyclerView; unbind does nothing.
 */
package com.almeza.piano.module.search.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class SearchBookFragment_ViewBinding implements Unbinder {
    @UiThread
    public SearchBookFragment_ViewBinding(SearchBookFragment target, View source) {
        target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_teaching, "field 'rvBook'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
