/*
 * Connects SelectInstrumentsActivity's fields and click handling to an inflated view tree. Each of
 * the six fields is found by id and cast to its declared type. The descriptive strings passed in
 * name the field and method for the error raised when an id is missing or the cast fails. The four
 * clickable views forward clicks to onViewClicked through debouncing listeners, while the two
 * highlight images are only looked up.
 */
package com.almeza.piano.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class SelectInstrumentsActivity_ViewBinding implements Unbinder {

    /**
     * Must run on the UI thread after the layout is inflated, since every lookup is required and
     * fails on a missing id.
     */
    @UiThread
    public SelectInstrumentsActivity_ViewBinding(SelectInstrumentsActivity selectInstrumentsActivity, View view) {
        View skipView = Utils.findRequiredView(view, R.id.btn_skip, "field 'btnSkip' and method 'onViewClicked'");
        selectInstrumentsActivity.btnSkip = Utils.castView(skipView, R.id.btn_skip, "field 'btnSkip'", TextView.class);
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on Next is
        // less likely to start two presenter requests.
        skipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                selectInstrumentsActivity.onViewClicked(view);
            }
        });
        View choosePianoView = Utils.findRequiredView(view, R.id.iv_choose_piano, "field 'ivChoosePiano' and method 'onViewClicked'");
        selectInstrumentsActivity.ivChoosePiano = Utils.castView(choosePianoView, R.id.iv_choose_piano, "field 'ivChoosePiano'", ImageView.class);
        choosePianoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                selectInstrumentsActivity.onViewClicked(view);
            }
        });
        // Highlight images get no listener; onViewClicked only toggles their visibility.
        selectInstrumentsActivity.ivActivedPiano = Utils.findRequiredViewAsType(view, R.id.iv_actived_piano, "field 'ivActivedPiano'", ImageView.class);
        View chooseGuzhengView = Utils.findRequiredView(view, R.id.iv_choose_guzheng, "field 'ivChooseGuzheng' and method 'onViewClicked'");
        selectInstrumentsActivity.ivChooseGuzheng = Utils.castView(chooseGuzhengView, R.id.iv_choose_guzheng, "field 'ivChooseGuzheng'", ImageView.class);
        chooseGuzhengView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                selectInstrumentsActivity.onViewClicked(view);
            }
        });
        selectInstrumentsActivity.ivActivedGuzheng = Utils.findRequiredViewAsType(view, R.id.iv_actived_guzheng, "field 'ivActivedGuzheng'", ImageView.class);
        View nextView = Utils.findRequiredView(view, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
        selectInstrumentsActivity.btNext = Utils.castView(nextView, R.id.bt_next, "field 'btNext'", TextView.class);
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                selectInstrumentsActivity.onViewClicked(view);
            }
        });
    }

    /**
     * Empty, so the bound fields and listeners are left in place and not cleared.
     */
    @Override
    public void unbind() {
    }
}
