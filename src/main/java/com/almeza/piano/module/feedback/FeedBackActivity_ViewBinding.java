/*
 * Binds FeedBackActivity's view fields by id from the source view, and sends clicks on the
 * add-photo, back and submit views to its onViewClicked, which tells them apart by id. A missing
 * view or one of the wrong type makes the find helpers throw, with the quoted description naming
 * the field or method.
 */
package com.almeza.piano.module.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    target.rvFeed = Utils.findRequiredViewAsType(source, R.id.rvFeed, "field 'rvFeed'", RecyclerView.class);
    target.etFeed = Utils.findRequiredViewAsType(source, R.id.etFeed, "field 'etFeed'", EditText.class);
    target.tvCounts = Utils.findRequiredViewAsType(source, R.id.tvCounts, "field 'tvCounts'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rvPhoto, "field 'rvPhoto'", RecyclerView.class);
    View view;
    // addPhoto is both a bound field and a click source, so the view is found once, cast into the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.addPhoto, "field 'addPhoto' and method 'onViewClicked'");
    target.addPhoto = Utils.castView(view, R.id.addPhoto, "field 'addPhoto'", ImageView.class);
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on submit runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * unbind does nothing, so the fields and click listeners stay set after it is called.
   */
  @Override
  public void unbind() {
  }
}
