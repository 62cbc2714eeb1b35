/*
 * Connects ReleaseNewRecordActivity to its layout: the constructor looks up the text field and the
 * media grid, failing if either view is missing. It then installs debouncing click listeners on
 * the back view and the submit view. Both listeners call the same onClick, which tells them apart
 * by view id, and quick repeated taps are dropped.
 */
package com.almeza.piano.module.record.release;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class ReleaseNewRecordActivity_ViewBinding implements Unbinder {

    @UiThread
    public ReleaseNewRecordActivity_ViewBinding(final ReleaseNewRecordActivity target, View source) {
        target.idEtContent = Utils.findRequiredViewAsType(source, R.id.id_et_content, "field 'idEtContent'", EditText.class);
        target.idRv = Utils.findRequiredViewAsType(source, R.id.id_rv, "", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_student_view, "method 'onClick'");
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
