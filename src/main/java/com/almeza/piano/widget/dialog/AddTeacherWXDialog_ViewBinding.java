/*
 * Wires AddTeacherWXDialog to a view tree: each annotated view is looked up by id into the
 * dialog's fields, and taps on the copy button and close icon are routed to onViewClicked. A
 * lookup throws if a view is missing or has the wrong type, so the layout must contain every id
 * used here.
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

public class AddTeacherWXDialog_ViewBinding implements Unbinder {
    @UiThread
    public AddTeacherWXDialog_ViewBinding(AddTeacherWXDialog target, View source) {
        target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvWeChat = Utils.findRequiredViewAsType(source, R.id.tv_weChat, "field 'tvWeChat'", TextView.class);
        // btn_copy is both a field and a click target, so it is found once as a plain View, cast
        // for the field and then given the listener.
        View view = Utils.findRequiredView(source, R.id.btn_copy, "field 'btnCopy' and method 'onViewClicked'");
        target.btnCopy = Utils.castView(view, R.id.btn_copy, "field 'btnCopy'", TextView.class);
        // The debouncing listener drops rapid repeat taps and passes on the tapped view, which
        // onViewClicked switches on by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        // This id comes from com.mobile.auth.R rather than the app's R, yet it must still match a
        // view in this dialog's layout.
        target.tvContent = Utils.findRequiredViewAsType(source, com.mobile.auth.R.id.content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Does nothing, so bound fields and listeners stay in place after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
