/*
 * Attaches BaseGeneralDialog's fields to its layout views and sends taps on go_look_tv and
 * close_iv to onViewClicked. Each lookup throws when its id is missing or the view has another
 * type, so the dialog's layout must contain all six ids.
 */
package com.almeza.piano.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class BaseGeneralDialog_ViewBinding implements Unbinder {
    @UiThread
    public BaseGeneralDialog_ViewBinding(BaseGeneralDialog target, View source) {
        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
        // A view that is both a field and a click target is found once, cast for the field, then
        // given a debouncing listener that drops rapid repeat taps.
        view = Utils.findRequiredView(source, R.id.go_look_tv, "field 'goLookTv' and method 'onViewClicked'");
        target.goLookTv = Utils.castView(view, R.id.go_look_tv, "field 'goLookTv'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.bgCl = Utils.findRequiredViewAsType(source, R.id.bg_cl, "", ConstraintLayout.class);
        // zv is kept as a plain View, so no type check applies to it.
        target.zv = Utils.findRequiredView(source, R.id.zv, "field 'zv'");
        view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
        target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Does nothing, so fields and listeners remain bound.
     */
    @CallSuper
    public void unbind() {
    }
}
