/*
 * Connects HomeworkActivity's views and clicks. The constructor finds each required view in source
 * by id, casts it and stores it in the activity's package-private field. The right icon, assign
 * button, both calendar arrows and the back view get a listener that forwards to onClick. A
 * missing view or a wrong type makes the lookup fail with the description string given. These ids
 * must match HomeworkActivity's @BindView annotations and its onClick switch.
 */
package com.almeza.piano.module.homework;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;

public class HomeworkActivity_ViewBinding implements Unbinder {
    @UiThread
    public HomeworkActivity_ViewBinding(final HomeworkActivity target, View source) {
        target.idTvTitle = Utils.findRequiredViewAsType(source, 2131296962, "field 'idTvTitle'", TextView.class);
        // One lookup serves both the field and the click listener, which is why the description
        // names both.
        View view = Utils.findRequiredView(source, 2131296849, "field 'idImgRight' and method 'onClick'");
        target.idImgRight = Utils.castView(view,
                2131296849, "field 'idImgRight'", ImageView.class);
        // DebouncingOnClickListener drops rapid repeat clicks before doClick forwards them to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, 2131296896, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.idImgNoData = Utils.findRequiredViewAsType(source, 2131296841, "field 'idImgNoData'", ImageView.class);
        target.idRLayoutHaveData = Utils.findRequiredViewAsType(source, 2131296874, "field 'idRLayoutHaveData'", RelativeLayout.class);
        target.idRv = Utils.findRequiredViewAsType(source, 2131296916, "field 'idRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, 2131296807, "field 'idBtnAssignHomework' and method 'onClick'");
        target.idBtnAssignHomework = Utils.castView(view,
                2131296807, "field 'idBtnAssignHomework'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCalendarView = Utils.findRequiredViewAsType(source, 2131296532, "field 'mCalendarView'", CalendarView.class);
        // calendarLeft and calendarRight are declared as plain Views, so they are stored without a
        // cast.
        target.calendarLeft = Utils.findRequiredView(source, 2131296866, "field 'calendarLeft' and method 'onClick'");
        target.calendarLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.calendarRight = Utils.findRequiredView(source, 2131296867, "field 'calendarRight' and method 'onClick'");
        target.calendarRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDate = Utils.findRequiredViewAsType(source, 2131296931, "field 'tvDate'", TextView.class);
        // The back view has no field; it is found only to attach the click handler.
        view = Utils.findRequiredView(source, 2131296821, "method 'onClick'");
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
