/*
 * Finds the detection screen's views inside a given root view and assigns them to the target
 * activity's fields. A missing id or a view of the wrong class makes the lookup fail at once and
 * name the field. Four views also get a click listener: the back icon, the tones panel, the
 * tuning-up icon and the how-to text. Every one of them forwards to the activity's single
 * onViewClicked, which has to tell them apart by view id. The constructor runs on the UI thread,
 * after the layout exists and before the activity reads these fields.
 */
package com.almeza.piano.module.koto;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;
import com.almeza.piano.widget.TuningSectorView;

public class KotoDetectionActivity_ViewBinding implements Unbinder {

    @UiThread
    public KotoDetectionActivity_ViewBinding(final KotoDetectionActivity target, View source) {
        target.recyclerAnchor = Utils.findRequiredViewAsType(source, R.id.recyclerAnchor, "field 'recyclerAnchor'", RecyclerView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
        target.keySignaturesRv = Utils.findRequiredViewAsType(source, R.id.rv_key_signatures, "field 'keySignaturesRv'", RecyclerView.class);
        target.tuningSectorView = Utils.findRequiredViewAsType(source, R.id.tuningSectorView, "field 'tuningSectorView'", TuningSectorView.class);
        target.chordNumTv = Utils.findRequiredViewAsType(source, R.id.tv_chord_num, "field 'chordNumTv'", TextView.class);
        target.chordStateTv = Utils.findRequiredViewAsType(source, R.id.tv_chord_state, "field 'chordStateTv'", TextView.class);
        target.chordStateIv = Utils.findRequiredViewAsType(source, R.id.iv_chord_state, "field 'chordStateIv'", ImageView.class);
        target.chordContentTv = Utils.findRequiredViewAsType(source, R.id.tv_chord_content, "field 'chordContentTv'", TextView.class);
        // One local is reused for each view that both fills a field and gets a listener, because
        // the listener is attached to the found view, not to the cast field.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // The debouncing listener drops a second click that arrives before the main thread
        // re-enables clicking. A quick double tap therefore reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.keySignaturesGroup = Utils.findRequiredViewAsType(source, R.id.keySignaturesGroup, "field 'keySignaturesGroup'", Group.class);
        target.tonesTv = Utils.findRequiredViewAsType(source, R.id.tv_tones, "field 'tonesTv'", TextView.class);
        // Here the whole tones panel is the click target, not just the tones text.
        view = Utils.findRequiredView(source, R.id.cl_tones, "field 'tonesCl' and method 'onViewClicked'");
        target.tonesCl = Utils.castView(view, R.id.cl_tones, "field 'tonesCl'", ConstraintLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_tuning_up, "field 'tuningUpIv' and method 'onViewClicked'");
        target.tuningUpIv = Utils.castView(view, R.id.iv_tuning_up, "field 'tuningUpIv'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_how_to, "field 'howToTv' and method 'onViewClicked'");
        target.howToTv = Utils.castView(view, R.id.tv_how_to, "field 'howToTv'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {

    }
}
