/*
 * Connects the views of NewPracticeFragment's layout to its fields and its click handling in one
 * constructor pass. Views that are only read or toggled are looked up and cast to their field
 * type. The camera, switch and search views are stored and also send clicks to
 * target.onViewClicked through debouncing listeners. The fixed search bar and the error layout
 * only forward clicks. Lookups go in source order, so the first missing or mistyped id throws and
 * leaves the rest unbound.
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

/**
 * Binds the NewPracticeFragment fields from fragment_new_practice. Required lookups throw when an
 * id is missing from the layout. Every bound click goes to onViewClicked, which chooses the action
 * by view id.
 */
public class NewPracticeFragment_ViewBinding implements Unbinder {
  /**
   * Must run on the main thread because it installs listeners. Each listener holds the final
   * target, so the fragment stays reachable from its views while they exist.
   */
  @UiThread
  public NewPracticeFragment_ViewBinding(final NewPracticeFragment target, View source) {
    View view;
    target.tvMusicEquipment = Utils.findRequiredViewAsType(source, R.id.tv_music_equipment, "field 'tvMusicEquipment'", TextView.class);
    // castView throws if img_camera is not an ImageView or a subclass, instead of failing later
    // with a ClassCastException.
    view = Utils.findRequiredView(source, R.id.img_camera, "field 'imgCamera' and method 'onViewClicked'");
    target.imgCamera = Utils.castView(view, R.id.img_camera, "field 'imgCamera'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_switch, "field 'layoutSwitch' and method 'onViewClicked'");
    target.layoutSwitch = Utils.castView(view, R.id.layout_switch, "field 'layoutSwitch'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutFixed = Utils.findRequiredViewAsType(source, R.id.layout_fixed, "field 'layoutFixed'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onViewClicked'");
    target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", RelativeLayout.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", RelativeLayout.class);
    // Both lists are only bound here. Neither shows rows until the fragment sets a layout manager
    // and an adapter on it.
    target.recyclerPlay = Utils.findRequiredViewAsType(source, R.id.recycler_play, "field 'recyclerPlay'", RecyclerView.class);
    target.recyclerFixedTab = Utils.findRequiredViewAsType(source, R.id.recycler_fixed_tab, "field 'recyclerFixedTab'", RecyclerView.class);
    // layout_search_fix and laytout_error are clickable but not stored, so onViewClicked receives
    // them only as the clicked view.
    view = Utils.findRequiredView(source, R.id.layout_search_fix, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.laytout_error, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
