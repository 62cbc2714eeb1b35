/*
 * Binds PhotoViewActivity's annotated fields and its back-button handler by looking up each id in
 * source. A view that is missing or has the wrong type throws from the findRequired helpers.
 * unbind is empty, so the fields keep their references afterwards.
 */
package com.almeza.piano.photo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class PhotoViewActivity_ViewBinding implements Unbinder {
    @UiThread
    public PhotoViewActivity_ViewBinding(final PhotoViewActivity target, View source) {
        target.idTvTitle = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'idTvTitle'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", PhotoViewPager.class);
        target.mTvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'mTvImageCount'", TextView.class);
        // DebouncingOnClickListener drops rapid repeat taps before forwarding the click to the
        // activity's onClick.
        Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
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
