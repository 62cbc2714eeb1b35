/*
 * Wires MusicFeedBackActivity's views. Each one is looked up in source by ID through Utils, which
 * requires the view to exist and have the expected type, and is stored in the activity's field.
 * The commit button and the back arrow get DebouncingOnClickListeners that both call
 * onViewClicked, which tells them apart by view ID.
 */
package com.almeza.piano.module.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class MusicFeedBackActivity_ViewBinding implements Unbinder {

    @UiThread
    public MusicFeedBackActivity_ViewBinding(final MusicFeedBackActivity target, View source) {

        target.etFeed = Utils.findRequiredViewAsType(source, R.id.et_feed, "field 'etFeed'", EditText.class);
        target.tvCounts = Utils.findRequiredViewAsType(source, R.id.tv_counts, "field 'tvCounts'", TextView.class);
        // A single lookup serves both the btnCommit field and its click handler.
        View commitView = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = Utils.castView(commitView, R.id.btn_commit, "field 'btnCommit'", TextView.class);
        commitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        // The back arrow is not kept in a field; only its click is wired.
        View backView = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
