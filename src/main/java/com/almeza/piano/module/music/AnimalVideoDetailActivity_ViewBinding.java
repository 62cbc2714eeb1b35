/*
 * Connects AnimalVideoDetailActivity's view fields to views found by id in the source view, and
 * sends back-button clicks to its onClick through ButterKnife's debouncing listener, which ignores
 * rapid repeat clicks. Each lookup is required, so a missing view fails binding and the
 * description string names the field. unbind clears those fields; a second call returns early
 * because target is already null.
 */
package com.almeza.piano.module.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;
import com.almeza.piano.module.music.view.CusJzvdPlay;

public class AnimalVideoDetailActivity_ViewBinding implements Unbinder {

    private AnimalVideoDetailActivity target;

    @UiThread
    public AnimalVideoDetailActivity_ViewBinding(final AnimalVideoDetailActivity target, View source) {
        this.target = target;
        // The back button is never stored in a field, so unbind has nothing to clear for it.
        Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title_content, "field 'mTvVideoTitle'",
                TextView.class);
        target.mCusJzvdPlay = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'mCusJzvdPlay'", CusJzvdPlay.class);
        target.mRecyclerVideoView = Utils.findRequiredViewAsType(source, R.id.recycler_video_view, "field 'mRecyclerVideoView'", RecyclerView.class);
        target.mIvIntroduction = Utils.findRequiredViewAsType(source, R.id.iv_introduction, "field 'mIvIntroduction'", ImageView.class);
        target.mIvLeftIntroduction = Utils.findRequiredViewAsType(source, R.id.iv_left_introduction, "field" +
                " 'mIvLeftIntroduction'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A local copy lets this.target be nulled first while the activity's fields are still
        // cleared.
        AnimalVideoDetailActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.mTvTitle = null;
        target.mTvVideoTitle = null;
        target.mCusJzvdPlay = null;
        target.mRecyclerVideoView = null;
        target.mIvIntroduction = null;
        target.mIvLeftIntroduction = null;
    }

}
