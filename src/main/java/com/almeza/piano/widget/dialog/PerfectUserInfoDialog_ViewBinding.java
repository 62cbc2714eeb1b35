/*
 * Binds PerfectUserInfoDialog's title and button fields and routes taps on tv_btn and cancel to
 * onViewClicked, each through a debouncing listener that drops rapid repeat taps. tv_btn is found
 * once as a View, cast for its field and then given the listener, while cancel is only a click
 * target. Any missing or mistyped view makes the lookup throw, and unbind leaves everything bound.
 */
package com.almeza.piano.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class PerfectUserInfoDialog_ViewBinding implements Unbinder {
    @UiThread
    public PerfectUserInfoDialog_ViewBinding(PerfectUserInfoDialog target, View source) {
        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onViewClicked'");
        target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    public void unbind() {
    }
}
