/*
 * Binds the image, layout, list and score fields of TestResultDialog to views found under the
 * source view. Clicks on the two action views are forwarded to onViewClicked, and those two views
 * are not kept in fields.
 */
package com.almeza.piano.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TestResultDialog_ViewBinding implements Unbinder {
    @UiThread
    public TestResultDialog_ViewBinding(TestResultDialog target,View source) {
        // Each lookup throws an IllegalStateException naming the field when the ID is missing or
        // the view is of another type, so a mismatch between the layout and the dialog fails
        // during binding.
        target.ivStatus=Utils.findRequiredViewAsType(source, 2131297174, "field 'ivStatus'",ImageView.class);
        target.ivRight=Utils.findRequiredViewAsType(source, 2131297165, "field 'ivRight'",ImageView.class);
        target.clAccuracy=Utils.findRequiredViewAsType(source, 2131296564, "field 'clAccuracy'",ConstraintLayout.class);
        target.clScore=Utils.findRequiredViewAsType(source, 2131296567, "field 'clScore'",ConstraintLayout.class);
        target.rvContent=Utils.findRequiredViewAsType(source, 2131297666, "field 'rvContent'",RecyclerView.class);
        target.tvScore=Utils.findRequiredViewAsType(source, 2131298128, "field 'tvScore'",TextView.class);
        // The listener is debounced, so a double tap is handled once until the main thread has
        // processed the first click, and report details cannot be started twice.
        Utils.findRequiredView( source, 2131297164, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view has only a click listener and no field, since the dialog never reads it beyond
        // its ID in onViewClicked.
        Utils.findRequiredView( source, 2131297180, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });}

    @Override
    public void unbind() {
    }
}
