/*
 * Binds the fields of ShareMusicPdfDialog to views found under the source view. Clicks on the
 * close and send views are routed to the dialog's onViewClicked, which tells them apart by view
 * ID.
 */
package com.almeza.piano.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareMusicPdfDialog_ViewBinding implements Unbinder {
    @UiThread
    public ShareMusicPdfDialog_ViewBinding(ShareMusicPdfDialog target,View source) {
        // findRequiredViewAsType throws an IllegalStateException naming the field when the ID is
        // absent or the view has another type, so a layout mismatch fails at bind time rather than
        // on first use.
        target.titleTv=Utils.findRequiredViewAsType(source, 2131297857, "field 'titleTv'",TextView.class);
        target.contentTv=Utils.findRequiredViewAsType(source, 2131296596, "field 'contentTv'",TextView.class);
        View view=Utils.findRequiredView( source, 2131296580, "field 'closeTv' and method 'onViewClicked'");
        target.closeTv=Utils.castView(view, 2131296580, "field 'closeTv'",TextView.class);
        // The debouncing listener drops further clicks until the main thread has handled the
        // current one, so a quick double tap cannot share twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // findRequiredView and castView are called separately here because the same view is both
        // stored in a field and given a click listener.
        View view2=Utils.findRequiredView( source, 2131297720, "field 'sendWeChatTv' and method 'onViewClicked'");
        target.sendWeChatTv=Utils.castView(view2, 2131297720, "field 'sendWeChatTv'",TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });}

    @Override
    public void unbind() {
    }
}
