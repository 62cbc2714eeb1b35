/*
 * Binds MusicBaseCourseActivity's views by id and routes taps on the back, buy and exam buttons to
 * its onViewClicked; unbind drops every reference again.
 */
package com.almeza.piano.module.music_course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.library.banner.BannerLayout;
import com.almeza.piano.R;

public class MusicBaseCourseActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; unbind sets it to null.
     */
    private MusicBaseCourseActivity target;

    /**
     * Each lookup uses a required-view helper that fails with the given description when the id is
     * missing, so the layout must contain all nine views.
     */
    @UiThread
    public MusicBaseCourseActivity_ViewBinding(MusicBaseCourseActivity musicBaseCourseActivity, View view) {
        this.target = musicBaseCourseActivity;

        View view2 = Utils.findRequiredView(view, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        musicBaseCourseActivity.imgBack = Utils.castView(view2, R.id.img_back, "field 'imgBack'", ImageView.class);
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a rapid double tap reaches onViewClicked once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                musicBaseCourseActivity.onViewClicked(view3);
            }
        });

        View view3 = Utils.findRequiredView(view, R.id.img_buy, "field 'imgBuy' and method 'onViewClicked'");
        musicBaseCourseActivity.imgBuy = Utils.castView(view3, R.id.img_buy, "field 'imgBuy'", ImageView.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view4) {
                musicBaseCourseActivity.onViewClicked(view4);
            }
        });

        View view4 = Utils.findRequiredView(view, R.id.img_exam, "field 'imgExam' and method 'onViewClicked'");
        musicBaseCourseActivity.imgExam = Utils.castView(view4, R.id.img_exam, "field 'imgExam'", ImageView.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view5) {
                musicBaseCourseActivity.onViewClicked(view5);
            }
        });
        // These views need no click handler; they are only looked up and cast to the field's type.
        musicBaseCourseActivity.recycleViewCategroy = Utils.findRequiredViewAsType(view, R.id.recycle_view_categroy, "field 'recycleViewCategroy'", RecyclerView.class);
        musicBaseCourseActivity.recyclerViewCourse = Utils.findRequiredViewAsType(view, R.id.recyclerViewCourse, "field 'recyclerViewCourse'", RecyclerView.class);
        musicBaseCourseActivity.recycleContainer = Utils.findRequiredViewAsType(view, R.id.recycle_container, "field 'recycleContainer'", BannerLayout.class);
        musicBaseCourseActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        musicBaseCourseActivity.mViewBg1 = Utils.findRequiredView(view, R.id.view_bg1, "field 'mViewBg1'");
        musicBaseCourseActivity.mViewBg2 = Utils.findRequiredView(view, R.id.view_bg2, "field 'mViewBg2'");
    }

    @Override
    public void unbind() {
        // The target is cleared first, so a second unbind returns early; nulling the fields stops
        // the activity from holding the view hierarchy.
        MusicBaseCourseActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.imgBack = null;
        target.imgBuy = null;
        target.imgExam = null;
        target.recycleViewCategroy = null;
        target.recyclerViewCourse = null;
        target.recycleContainer = null;
        target.tvTitle = null;
        target.mViewBg1 = null;
        target.mViewBg2 = null;
    }
}
