/*
 * Wires FavoritesActivity to its inflated layout: each required view is found by id in source and
 * cast into the matching target field. The three clickable views get a DebouncingOnClickListener
 * that forwards to onViewClicked. The ids here must match those in the activity's @BindView and
 * @OnClick annotations.
 */
package com.almeza.piano.module.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FavoritesActivity_ViewBinding implements Unbinder {
  @UiThread
  public FavoritesActivity_ViewBinding(FavoritesActivity target, View source) {
    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // type, so a layout change fails at bind time.
    target.rvSongs = Utils.findRequiredViewAsType(source, 2131297681, "field 'rvSongs'", RecyclerView.class);
    target.rvBook = Utils.findRequiredViewAsType(source, 2131297665, "field 'rvBook'", RecyclerView.class);

    View view = Utils.findRequiredView(source, 2131296421, "field 'btBook' and method 'onViewClicked'");
    target.btBook = Utils.castView(view, 2131296421, "field 'btBook'", ImageView.class);
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    view = Utils.findRequiredView(source, 2131296471, "field 'btSongs' and method 'onViewClicked'");
    target.btSongs = Utils.castView(view, 2131296471, "field 'btSongs'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131298179, "field 'tvTitle'", TextView.class);

    // This view is only given a click listener; no field holds it.
    view = Utils.findRequiredView(source, 2131296487, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
