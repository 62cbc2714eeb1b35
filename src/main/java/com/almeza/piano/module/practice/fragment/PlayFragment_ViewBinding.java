/*
 * Binds the play fragment's layout by storing nine views in the target's fields and routing clicks
 * from seven views to its onViewClicked(View). A view that is both a field and a click source is
 * looked up once with findRequiredView, then cast to its expected class with castView, so one
 * lookup serves both roles. The share, history and download icons get only a listener, with no
 * field. Every lookup is required, so a missing id or a view of the wrong class throws during
 * construction, and unbind() releases nothing.
 */
package com.almeza.piano.module.practice.fragment;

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

import com.almeza.piano.R;

public class PlayFragment_ViewBinding implements Unbinder {

    @UiThread
    public PlayFragment_ViewBinding(final PlayFragment target, View source) {
        View view;
        // findRequiredViewAsType does the lookup and the cast in one call for views that only need
        // a field; the class argument must match the layout's view type, or it throws.
        target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", RelativeLayout.class);
        target.recyclerPlay = Utils.findRequiredViewAsType(source, R.id.recycler_play, "field 'recyclerPlay'", RecyclerView.class);
        // The lookup is kept in the shared local so that the listener below is attached to the
        // same view just stored in the field.
        view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onViewClicked'");
        target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click source passes itself, so onViewClicked tells the seven apart by view
                // id.
                target.onViewClicked(v);
            }
        });
        target.layoutFixed = Utils.findRequiredViewAsType(source, R.id.layout_fixed, "field 'layoutFixed'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty' and method 'onViewClicked'");
        target.layoutEmpty = Utils.castView(view, R.id.layout_empty, "field 'layoutEmpty'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerFixedTab = Utils.findRequiredViewAsType(source, R.id.recycler_fixed_tab, "field 'recyclerFixedTab'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.layout_switch, "field 'layoutSwitch' and method 'onViewClicked'");
        target.layoutSwitch = Utils.castView(view, R.id.layout_switch, "field 'layoutSwitch'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvMusicEquipment = Utils.findRequiredViewAsType(source, R.id.tv_music_equipment, "field 'tvMusicEquipment'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_camera, "field 'imgCamera' and method 'onViewClicked'");
        target.imgCamera = Utils.castView(view, R.id.img_camera, "field 'imgCamera'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Share, history and download are click-only: the target keeps no field for them.
        view = Utils.findRequiredView(source, R.id.img_share, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_history, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_download, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Leaves fields and listeners in place; no state is cleared here.
     */
    @Override
    public void unbind() {
    }
}
