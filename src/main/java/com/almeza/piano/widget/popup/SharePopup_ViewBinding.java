/*
 * ButterKnife binder for SharePopup. It finds the three action buttons and the preview image in
 * the inflated layout, assigns them to the popup's package-visible fields, and routes clicks on
 * the buttons and on pop_share to onViewClicked. It runs inside ButterKnife.bind in the SharePopup
 * constructor, so the fields are set before setShareData can use them.
 */
package com.almeza.piano.widget.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class SharePopup_ViewBinding implements Unbinder {
    @UiThread
    public SharePopup_ViewBinding(SharePopup target, View source) {
        View view;
        // findRequiredView throws if the id is absent, so the layout must contain every bound
        // view; the message string names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
        target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", TextView.class);
        // The debouncing listener ignores a click that follows another too quickly, so a double
        // tap does not start a share twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_friend, "field 'btFriend' and method 'onViewClicked'");
        target.btFriend = Utils.castView(view, R.id.bt_friend, "field 'btFriend'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_circle, "field 'btCircle' and method 'onViewClicked'");
        target.btCircle = Utils.castView(view, R.id.bt_circle, "field 'btCircle'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.pop_share, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Empty, so the bound fields and listeners stay in place for the popup's lifetime.
     */
    @Override
    public void unbind() {
    }
}
