/*
 * Looks up the views of PianoDetectionActivity's layout, stores them in the activity's fields, and
 * routes taps on iv_back, tv_det and tv_continue to the activity's onClick. Each lookup is a
 * required one, so a missing id throws an exception naming the field while the activity is being
 * bound. Clicks go through a debouncing listener, which drops rapid repeat taps. unbind clears
 * nothing, so the fields and listeners remain set afterwards.
 */
package com.almeza.piano.module.piano;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;
import com.almeza.piano.widget.keyBoard.PianoKeyBoard;

public class PianoDetectionActivity_ViewBinding implements Unbinder {
  @UiThread
  public PianoDetectionActivity_ViewBinding(final PianoDetectionActivity target, View source) {
    // Reused for each view that needs both a field and a click listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivIndicate = Utils.findRequiredViewAsType(source, R.id.iv_indicate, "field 'ivIndicate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_det, "field 'tvDet' and method 'onClick'");
    target.tvDet = Utils.castView(view, R.id.tv_det, "field 'tvDet'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These bars and guides are kept as plain View, with no cast.
    target.bar2 = Utils.findRequiredView(source, R.id.bar2, "field 'bar2'");
    target.bar3 = Utils.findRequiredView(source, R.id.bar3, "field 'bar3'");
    target.guide2 = Utils.findRequiredView(source, R.id.guide2, "field 'guide2'");
    target.guide3 = Utils.findRequiredView(source, R.id.guide3, "field 'guide3'");
    target.guide5 = Utils.findRequiredView(source, R.id.guide5, "field 'guide5'");
    target.guide6 = Utils.findRequiredView(source, R.id.guide6, "field 'guide6'");
    target.keyboardAreaBg = Utils.findRequiredViewAsType(source, R.id.keyboard_area_bg, "field 'keyboardAreaBg'", FrameLayout.class);
    // keyboardArea and keyboard share the PianoKeyBoard type but come from different ids.
    target.keyboardArea = Utils.findRequiredViewAsType(source, R.id.keyboard_area, "field 'keyboardArea'", PianoKeyBoard.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.piano, "field 'keyboard'", PianoKeyBoard.class);
    // tv_continue only gets a click listener and is not stored in a field.
    view = Utils.findRequiredView(source, R.id.tv_continue, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Leaves the target's view fields and listeners in place.
   */
  @Override
  public void unbind() {
  }
}
