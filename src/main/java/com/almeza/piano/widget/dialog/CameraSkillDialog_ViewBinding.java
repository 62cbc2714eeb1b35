/*
 * Binds CameraSkillDialog's title, button and image fields to their views and routes button taps,
 * through a debouncing listener, to the no-argument onViewClicked. The button is looked up once as
 * a View, cast for its field and then given the listener. A missing or mistyped view makes the
 * lookup throw, and unbind leaves everything bound.
 */
package com.almeza.piano.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class CameraSkillDialog_ViewBinding implements Unbinder {
    @UiThread
    public CameraSkillDialog_ViewBinding(CameraSkillDialog target, View source) {
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
        target.btn = Utils.castView(view, R.id.btn, "field 'btn'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    }

    @CallSuper
    public void unbind() {
    }
}
