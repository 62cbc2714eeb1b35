/*
 * Looks up PhotoPreviewActivity's counter and pager by ID and stores them in its fields. It then
 * attaches DebouncingOnClickListeners to the back arrow, the cancel text and the delete button.
 * All three call onViewClicked, which acts on the clicked view's ID, and none of the three views
 * is stored in a field.
 */
package com.almeza.piano.module.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class PhotoPreviewActivity_ViewBinding implements Unbinder {

    @UiThread
    public PhotoPreviewActivity_ViewBinding(final PhotoPreviewActivity target, View source) {

        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager2, "field 'viewPager2'", ViewPager2.class);
        // Back and cancel lead to the same returnResult call.
        View backView = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Delete only opens the confirm dialog; the removal happens in that dialog's listener.
        View deleteView = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
