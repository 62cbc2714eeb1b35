/*
 * ButterKnife binding that finds tv_normal and tv_special in the popup layout and sends clicks on
 * either to HomeworkPopup.onViewClicked through debouncing listeners, which drop rapid repeat
 * clicks. It assigns no fields, and findRequiredView fails if either id is missing.
 */
package com.almeza.piano.widget.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class HomeworkPopup_ViewBinding implements Unbinder {
  @UiThread
  public HomeworkPopup_ViewBinding(final HomeworkPopup target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.tv_normal, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_special, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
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
