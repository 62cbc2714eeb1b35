/*
 * Wires the home fragment's click targets: for each of eight view ids it looks up a required view
 * in the source and sets a listener that forwards to target.onClick, where the switch picks the
 * action. findRequiredView throws if an id is missing from the inflated layout, so every id here
 * must exist in it. DebouncingOnClickListener ignores further clicks until the main thread
 * re-enables it, which limits rapid double taps.
 */
package com.almeza.piano.module.practice.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class NewHomeFragment_ViewBinding implements Unbinder {
  /**
   * ButterKnife.bind in onCreateView creates this binding by class name, passing the fragment and
   * its root view.
   */
  @UiThread
  public NewHomeFragment_ViewBinding(NewHomeFragment target, View source) {


    View scanView;
    // The description string is used only in the exception message when the view is absent.
    scanView = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    scanView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View scanToolbarView;
    scanToolbarView = Utils.findRequiredView(source, R.id.iv_scan_toolbar, "method 'onClick'");
    scanToolbarView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View practiceView;
    practiceView = Utils.findRequiredView(source, R.id.practice, "method 'onClick'");
    practiceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View recentlyPlayView;
    recentlyPlayView = Utils.findRequiredView(source, R.id.recentlyPlay, "method 'onClick'");
    recentlyPlayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View newSongView;
    newSongView = Utils.findRequiredView(source, R.id.newSong, "method 'onClick'");
    newSongView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View homeworkView;
    homeworkView = Utils.findRequiredView(source, R.id.homework, "method 'onClick'");
    homeworkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View membershipOneView;
    membershipOneView = Utils.findRequiredView(source, R.id.membershipOne, "method 'onClick'");
    membershipOneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View membershipTwoView;
    membershipTwoView = Utils.findRequiredView(source, R.id.membershipTwo, "method 'onClick'");
    membershipTwoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * No fields hold views or the target, so there is nothing to clear here.
   */
  @Override
  @CallSuper
  public void unbind() {

  }
}
