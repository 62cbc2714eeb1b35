/*
 * Wires the mask view and the three menu views in RoomMorePopup's layout to onViewClicked, which
 * dispatches on the view ID. No fields are assigned because the popup keeps no view references.
 */
package com.almeza.piano.widget.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class RoomMorePopup_ViewBinding implements Unbinder {

    @UiThread
    public RoomMorePopup_ViewBinding(final RoomMorePopup target, View source) {

        View view;
        // findRequiredView throws with the quoted method description if the layout lacks this ID,
        // so all four IDs must exist in the layout.
        view = Utils.findRequiredView(source, R.id.mask, "method 'onViewClicked'");
        // Each listener is debounced, so a second tap arriving before the first is handled is
        // dropped. This keeps one quick double tap from opening a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.sc_class, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.favorites, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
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
