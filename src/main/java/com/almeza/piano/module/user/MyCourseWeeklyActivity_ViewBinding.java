/*
 * Binds MyCourseWeeklyActivity's label list, back image, title text and pager from the inflated
 * root view into its fields. Debounced clicks on the back image are routed to onViewClicked, whose
 * id check compares against the same id wired here.
 */
package com.almeza.piano.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.widget.NotSlideViewPager;

public class MyCourseWeeklyActivity_ViewBinding implements Unbinder {
    @UiThread
    public MyCourseWeeklyActivity_ViewBinding(final MyCourseWeeklyActivity myCourseWeeklyActivity, View view) {
        myCourseWeeklyActivity.rvLabel = Utils.findRequiredViewAsType(view, 2131297662, "field 'rvLabel'", RecyclerView.class);
        // The back view is taken as a plain View first so the same instance serves both the typed
        // field and the listener. Each required lookup throws if its id is missing.
        View view2 = Utils.findRequiredView(view, 2131297052, "field 'ivBack' and method 'onViewClicked'");
        myCourseWeeklyActivity.ivBack = Utils.castView(view2, 2131297052, "field 'ivBack'", ImageView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                myCourseWeeklyActivity.onViewClicked(view3);
            }
        });
        myCourseWeeklyActivity.titleTv = Utils.findRequiredViewAsType(view, 2131297857, "field 'titleTv'", TextView.class);
        myCourseWeeklyActivity.viewPager = Utils.findRequiredViewAsType(view, 2131298260, "field 'viewPager'", NotSlideViewPager.class);
    }

    @Override
    public void unbind() {
    }
}
