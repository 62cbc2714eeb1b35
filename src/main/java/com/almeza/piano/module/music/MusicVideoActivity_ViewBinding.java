/*
 * Binds the video screen's views from a root view into the activity's fields by id, failing if one
 * is missing or has the wrong type. Taps on the back icon go to the activity's onClick through a
 * debouncing listener that drops quick repeats.
 */
package com.almeza.piano.module.music;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

import com.almeza.piano.module.music.view.CusJzvdPlay;

public class MusicVideoActivity_ViewBinding implements Unbinder {

    @UiThread
    public MusicVideoActivity_ViewBinding(final MusicVideoActivity target, View source) {
        // The back icon gets no field; only its click listener is set, and onClick then finishes
        // the activity.
        Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131298179, "field 'mTvTitle'", TextView.class);
        target.mTvVideoTitle = Utils.findRequiredViewAsType(source, 2131298206, "field 'mTvVideoTitle'", TextView.class);
        target.mCusJzvdPlay = Utils.findRequiredViewAsType(source, 2131297214, "field 'mCusJzvdPlay'", CusJzvdPlay.class);
        target.mRecyclerVideoView = Utils.findRequiredViewAsType(source, 2131297677, "field 'mRecyclerVideoView'", RecyclerView.class);
        target.mLlCoursePayment = Utils.findRequiredViewAsType(source, 2131297338, "field 'mLlCoursePayment'", LinearLayout.class);
    }

    @Override
    public void unbind() {

    }
}
