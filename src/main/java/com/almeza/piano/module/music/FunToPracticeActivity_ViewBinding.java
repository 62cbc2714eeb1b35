/*
 * Binds the practice screen's views from a root view into the activity's fields by resource id,
 * failing if a required view is missing or has the wrong type. Two of the views, the back button
 * and the tag row, also forward clicks to the activity's shared onViewClicked handler through a
 * debouncing listener, so quick repeat taps are dropped.
 */
package com.almeza.piano.module.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FunToPracticeActivity_ViewBinding implements Unbinder {
    @UiThread
    public FunToPracticeActivity_ViewBinding(final FunToPracticeActivity target, View source) {

        View view;
        // A clickable view is found once and reused for both the cast field and its click
        // listener.
        view = Utils.findRequiredView(source, 2131296487, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, 2131296487, "field 'btnBack'", ImageView.class);
        // Both clickable views share one handler, which has to tell them apart by the clicked
        // view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tagValue = Utils.findRequiredViewAsType(source, 2131297824, "field 'tagValue'", TextView.class);
        view = Utils.findRequiredView(source, 2131297342, "field 'llTag' and method 'onViewClicked'");
        target.llTag = Utils.castView(view, 2131297342, "field 'llTag'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlTitle = Utils.findRequiredViewAsType(source, 2131297645, "field 'rlTitle'", RelativeLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, 2131297672, "field 'rvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {

    }
}
