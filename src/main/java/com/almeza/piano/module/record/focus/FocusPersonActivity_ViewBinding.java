/*
 * Wires FocusPersonActivity to its layout: the constructor looks up the title text view, failing
 * if it is missing, and routes clicks on the back view to the activity's onClick.
 */
package com.almeza.piano.module.record.focus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class FocusPersonActivity_ViewBinding implements Unbinder {

    @UiThread
    public FocusPersonActivity_ViewBinding(final FocusPersonActivity target, View source) {
        target.idTvTitle = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'idTvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        // The debouncing listener drops rapid repeat taps, so a double tap does not call onClick
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
