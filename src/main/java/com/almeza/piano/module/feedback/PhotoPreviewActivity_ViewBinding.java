package com.almeza.piano.module.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c_2;

import com.almeza.piano.R;

/**
 * Sends back, cancel and delete clicks to onViewClicked. Only tvCount and viewPager2 are stored as
 * fields.
 */
public class PhotoPreviewActivity_ViewBinding implements Unbinder {

    @UiThread
    public PhotoPreviewActivity_ViewBinding(final PhotoPreviewActivity target, View source) {

        target.tvCount = c_2.b(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.viewPager2 = c_2.b(source, R.id.view_pager2, "field 'viewPager2'", ViewPager2.class);
        View backView = c_2.a(source, R.id.img_back, "method 'onViewClicked'");
        backView.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
        View cancelView = c_2.a(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
        View deleteView = c_2.a(source, R.id.btn_delete, "method 'onViewClicked'");
        deleteView.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
    }
}
