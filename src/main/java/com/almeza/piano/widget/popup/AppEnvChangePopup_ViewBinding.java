/*
 * ButterKnife binding that finds the popup's four option views and its cancel view in the inflated
 * layout, assigns the four TextView fields and routes every click to onViewClicked.
 * findRequiredView fails when an id is absent, so the layout must contain all five ids. Each click
 * goes through a DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.almeza.piano.widget.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class AppEnvChangePopup_ViewBinding implements Unbinder {
  @UiThread
  public AppEnvChangePopup_ViewBinding(final AppEnvChangePopup target, View source) {
    View view;
    // The description string is used only in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_friend, "field 'btFriend' and method 'onViewClicked'");
    target.btFriend = Utils.castView(view, R.id.bt_friend, "field 'btFriend'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_st, "field 'btSt' and method 'onViewClicked'");
    target.btSt = Utils.castView(view, R.id.bt_st, "", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_circle, "field 'btCircle' and method 'onViewClicked'");
    target.btCircle = Utils.castView(view, R.id.bt_circle, "field 'btCircle'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cancel gets no field, only the click route.
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases nothing, so the fields and listeners stay in place after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
