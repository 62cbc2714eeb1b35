/*
 * ButterKnife binding that attaches debouncing click listeners to the tv_phone and tv_video_see
 * views, both routed to HandHomeworkPop.onClick; it assigns no fields. findRequiredView fails if
 * either id is missing from the inflated view.
 */
package com.almeza.piano.widget.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class HandHomeworkPop_ViewBinding implements Unbinder {
  @UiThread
  public HandHomeworkPop_ViewBinding(final HandHomeworkPop target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.tv_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_see, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases nothing; the listeners stay attached after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
