/*
 * Binds the grading screen's views by id and sends clicks on the back title, next, previous,
 * continue and restart to the activity's single onViewClicked. Each click goes through a
 * debouncing listener that drops a second tap arriving in the same moment. Views are looked up as
 * required, so a layout missing any of these ids fails during binding instead of leaving a null
 * field.
 */
package com.almeza.piano.module.exam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class GradingTestActivity_ViewBinding implements Unbinder {
  @UiThread
  public GradingTestActivity_ViewBinding(final GradingTestActivity target, View source) {
    View view;
    // Each clickable view is fetched once as a plain View, then cast for its field and given the
    // listener, so the field and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.back_title, "field 'backTitle' and method 'onViewClicked'");
    target.backTitle = Utils.castView(view, R.id.back_title, "field 'backTitle'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are fetched and cast in one step.
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.bt_next_topic, "field 'btNextTopic' and method 'onViewClicked'");
    target.btNextTopic = Utils.castView(view, R.id.bt_next_topic, "field 'btNextTopic'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_pre_topic, "field 'btPreTopic' and method 'onViewClicked'");
    target.btPreTopic = Utils.castView(view, R.id.bt_pre_topic, "field 'btPreTopic'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llPause = Utils.findRequiredViewAsType(source, R.id.ll_pause, "field 'llPause'", LinearLayout.class);
    // The continue and restart buttons get only a listener and no field; onViewClicked tells them
    // apart by id.
    view = Utils.findRequiredView(source, R.id.tv_continue, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restart, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nothing is released here; fields and listeners stay in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
