/*
 * Wires SelectStudentActivity: stores the title view in its package-private field and attaches
 * debounced listeners that forward back and submit clicks to onClick. A view missing from source
 * makes its lookup fail with the given description.
 */
package com.almeza.piano.module.homework;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectStudentActivity_ViewBinding implements Unbinder {
    @UiThread
    public SelectStudentActivity_ViewBinding(final SelectStudentActivity target, View source) {
        target.idTvTitle = Utils.findRequiredViewAsType(source, 2131296962, "field 'idTvTitle'", TextView.class);
        // Back and submit have no fields; they are looked up only to attach their click listeners.
        View view = Utils.findRequiredView(source, 2131296821, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131298155, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
