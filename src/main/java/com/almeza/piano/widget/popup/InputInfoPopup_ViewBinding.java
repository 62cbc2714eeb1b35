/*
 * Connects InputInfoPopup's popupTitle and rv fields to views in its inflated layout and routes
 * taps on the mask view to onViewClicked. ButterKnife.bind in the popup's constructor creates this
 * binding.
 */
package com.almeza.piano.widget.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class InputInfoPopup_ViewBinding implements Unbinder {

    @UiThread
    public InputInfoPopup_ViewBinding(final InputInfoPopup target, View source) {

        // findRequiredViewAsType throws with the quoted field description if the ID is absent or
        // the view has a different type.
        target.popupTitle = Utils.findRequiredViewAsType(source, R.id.popup_title, "field 'popupTitle'", TextView.class);

        target.rv = Utils.findRequiredViewAsType(source, R.id.popup_rv, "field 'rv'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.mask, "method 'onViewClicked'");
        // The debouncing listener drops a repeat tap that arrives before the previous one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
