/*
 * Binds MusicLibActivity's series list, experience icon and tab row from the source view, and
 * routes clicks on iv_experience, iv_back and ivSearch to the activity's single onClick through
 * debouncing listeners. A missing view or wrong type fails at bind time through ButterKnife's
 * Utils checks, and the fields assigned here must stay non-private in the activity.
 */
package com.almeza.piano.module.practice;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class MusicLibActivity_ViewBinding implements Unbinder {

  /**
   * Must be called on the UI thread once the activity's content view exists, since it looks views
   * up in source.
   */
  @UiThread
  public MusicLibActivity_ViewBinding(final MusicLibActivity target, View source) {
    target.rlAuthor = Utils.findRequiredViewAsType(source, R.id.rlAuthor, "field 'rlAuthor'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.iv_experience, "field 'ivExperience' and method 'onClick'");
    target.ivExperience = Utils.castView(view, R.id.iv_experience, "field 'ivExperience'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerTab = Utils.findRequiredViewAsType(source, R.id.recyclerTab, "field 'recyclerTab'", RecyclerView.class);
    // iv_back and ivSearch have no field in the activity and are bound for clicks alone, so
    // findRequiredView is used without a cast.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
