/*
 * Stores RankFragment's single RecyclerView field rv from the layout, throwing if R.id.rv is
 * missing or is not a RecyclerView; unbind() clears nothing.
 */
package com.almeza.piano.module.rank;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class RankFragment_ViewBinding implements Unbinder {

    @UiThread
    public RankFragment_ViewBinding(RankFragment target, View source) {
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
