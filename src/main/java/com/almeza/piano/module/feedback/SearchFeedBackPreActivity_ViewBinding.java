/*
 * Binds SearchFeedBackPreActivity: looks up the four option views and the submit view and stores
 * each in its field. It gives these, plus the close view, a click listener that calls
 * onViewClicked with the clicked view. ButterKnife.bind locates this class by its name and runs
 * the constructor after the layout is inflated.
 */
package com.almeza.piano.module.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class SearchFeedBackPreActivity_ViewBinding implements Unbinder {
    @UiThread
    public SearchFeedBackPreActivity_ViewBinding(final SearchFeedBackPreActivity target, View source) {
        // One local is reused for every lookup; each listener receives its own view as v, so
        // onViewClicked tells them apart by id.
        View view;
        // findRequiredView throws if the layout lacks the id, naming the field and method in the
        // message; castView then checks the view's type.
        view = Utils.findRequiredView(source, R.id.tv_music, "field 'tvMusic' and method 'onViewClicked'");
        target.tvMusic = Utils.castView(view, R.id.tv_music, "field 'tvMusic'", TextView.class);
        // Debounced so that a rapid second tap is dropped, which keeps submit from starting two
        // screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_book, "field 'tvBook' and method 'onViewClicked'");
        target.tvBook = Utils.castView(view, R.id.tv_book, "field 'tvBook'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onViewClicked'");
        target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_dis_agree, "field 'tvDisAgree' and method 'onViewClicked'");
        target.tvDisAgree = Utils.castView(view, R.id.tv_dis_agree, "field 'tvDisAgree'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The close view has only a listener and no field, so it is never stored on the target.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Empty: after unbind, the fields still reference their views.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
