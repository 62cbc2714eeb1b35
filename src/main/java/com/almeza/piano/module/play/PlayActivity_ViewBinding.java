/*
 * Wires PlayActivity's layout into its fields and click handling. Given the activity and the root
 * view to search, it looks up each required view by id, casts it to the declared type and assigns
 * it to the matching field. Ten views also get a debounced click listener, and every one of them
 * forwards to the same target.onViewClicked, so that method must tell the clicked views apart by
 * id. Construction must run on the UI thread, after the layout holding these ids exists under
 * source.
 */
package com.almeza.piano.module.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds no state of its own. All the work happens in the constructor, and the fields it fills
 * belong to the target.
 */
public class PlayActivity_ViewBinding implements Unbinder {

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", RelativeLayout.class);
    target.recyclerPlay = Utils.findRequiredViewAsType(source, R.id.recycler_play, "field 'recyclerPlay'", RecyclerView.class);
    View view;
    // Views that are both a field and a click target are looked up once as a plain View and then
    // cast, so the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onViewClicked'");
    target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
    // DebouncingOnClickListener drops further clicks until the current one has been handled, which
    // keeps a quick double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are only stored and get no listener; a type mismatch in the layout throws when
    // the cast inside findRequiredViewAsType runs.
    target.layoutFixed = Utils.findRequiredViewAsType(source, R.id.layout_fixed, "field 'layoutFixed'", RelativeLayout.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", RelativeLayout.class);
    target.recyclerFixedTab = Utils.findRequiredViewAsType(source, R.id.recycler_fixed_tab, "field 'recyclerFixedTab'", RecyclerView.class);
    // Same find, cast and listen sequence as layoutSearch; here the cast fails if layout_switch is
    // not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.layout_switch, "field 'layoutSwitch' and method 'onViewClicked'");
    target.layoutSwitch = Utils.castView(view, R.id.layout_switch, "field 'layoutSwitch'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_music_equipment, "field 'tvMusicEquipment' and method 'onViewClicked'");
    target.tvMusicEquipment = Utils.castView(view, R.id.tv_music_equipment, "field 'tvMusicEquipment'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // imgCamera is both kept as a field and made clickable, so the activity can change the image
    // and also react to taps on it.
    view = Utils.findRequiredView(source, R.id.img_camera, "field 'imgCamera' and method 'onViewClicked'");
    target.imgCamera = Utils.castView(view, R.id.img_camera, "field 'imgCamera'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // img_head and the views below are wired for clicks only. The activity keeps no field for
    // them, so it reaches them solely through the View passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.img_head, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_filter, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fixed_search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // top_search_here, like the other search views, goes to the same handler, which decides from
    // the id what each tap does.
    view = Utils.findRequiredView(source, R.id.top_search_here, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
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
