/*
 * Binds AnimalVideoIntroductionDialog by storing the tv_content view in its field and routing taps
 * on iv_close_dialog to onViewClicked through a debouncing listener. A missing or mistyped view
 * makes the lookup throw.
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

public class AnimalVideoIntroductionDialog_ViewBinding implements Unbinder {
    @UiThread
    public AnimalVideoIntroductionDialog_ViewBinding(AnimalVideoIntroductionDialog target, View source) {
        View view;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close_dialog, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Does nothing, so the bound field and the listener stay in place after unbinding.
     */
    @CallSuper
    public void unbind() {
    }
}
