/*
 * Wires the activity's layout to its code: it stores the ivPreview and tvTip views in the target's
 * fields and gives each of the five buttons a click listener that forwards to onViewClicked.
 * unbind has an empty body, so the fields and listeners set here stay in place after it is called.
 */
package com.almeza.piano.module.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class PhotoEditActivity_ViewBinding implements Unbinder {
    @UiThread
    public PhotoEditActivity_ViewBinding(PhotoEditActivity target, View source) {
        // findRequiredViewAsType fails at bind time when the ID is absent from the layout or the
        // view has another type.
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being handled. The five listeners are identical apart from the view ID, and
        // onViewClicked picks the action by that ID.
        Utils.findRequiredView(source, R.id.ivback, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        Utils.findRequiredView(source, R.id.ivRotate, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        Utils.findRequiredView(source, R.id.ivCrop, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        Utils.findRequiredView(source, R.id.ivRotate2, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Its empty body releases nothing and clears no fields.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
