/*
 * Connects the video play activity's fields to views found by resource id in the given source
 * view, in the form ButterKnife bindings take. Required lookups throw if a view is missing, and
 * typed lookups throw if a view has the wrong type. Two image views send clicks through a
 * debouncing listener to the activity's onViewClicked, which gets the clicked view and can tell
 * them apart by it. The binding runs entirely in the constructor.
 */
package com.almeza.piano.module.music_course;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.module.music.view.CusJzvdPlay;

public class MusicBaseCouseVideoPlayActivity_ViewBinding implements Unbinder {
  @UiThread
  public MusicBaseCouseVideoPlayActivity_ViewBinding(final MusicBaseCouseVideoPlayActivity target,
      View source) {
    // Reused for each view that also needs a click listener before it is cast into its field.
    View view;
    view = Utils.findRequiredView(source, 2131296985, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, 2131296985, "field 'imgBack'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, 2131297905, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, 2131296995, "field 'imgGoExam' and method 'onViewClicked'");
    target.imgGoExam = Utils.castView(view, 2131296995, "field 'imgGoExam'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.jzPlayCustom = Utils.findRequiredViewAsType(source, 2131297213, "field 'jzPlayCustom'", CusJzvdPlay.class);
    target.relVideoDesc = Utils.findRequiredViewAsType(source, 2131297591, "field 'relVideoDesc'", RelativeLayout.class);
    target.relVideo = Utils.findRequiredViewAsType(source, 2131297590, "field 'relVideo'", RelativeLayout.class);
    target.viewStroke = Utils.findRequiredView(source, 2131298262, "field 'viewStroke'");
  }

  /**
   * Leaves the bound fields and click listeners in place.
   */
  @Override
  public void unbind() {
  }
}
