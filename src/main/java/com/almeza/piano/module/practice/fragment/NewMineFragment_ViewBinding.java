/*
 * Wires the views of NewMineFragment's inflated layout into the fragment's fields and attaches its
 * click handling, all inside the constructor. Some views are looked up and cast to the field's
 * declared type. Others are also given a debouncing listener that forwards the clicked view to
 * target.onViewClicked. A last group gets only the listener and is never stored on the target.
 * Lookups run in source order, so the first missing or mistyped id throws and leaves every later
 * field and listener unset. The constructor has to run on the main thread, after the layout is
 * inflated and before the fragment reads any bound field.
 */
package com.almeza.piano.module.practice.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds the NewMineFragment fields from fragment_center_parent. Required lookups throw when an id
 * is missing from the layout. Every bound click goes to onViewClicked, which chooses the action by
 * view id.
 */
public class NewMineFragment_ViewBinding implements Unbinder {
  /**
   * target is final because every anonymous listener below captures it, so each listener holds a
   * strong reference to the fragment for as long as its view lives. source is the root searched
   * for every id.
   */
  @UiThread
  public NewMineFragment_ViewBinding(final NewMineFragment target, View source) {
    // One local is reused for every view that needs a listener. Each listener reads the clicked
    // view from its own parameter, so reassigning this local later does not change the listeners
    // already set.
    View view;
    // The description string is used only in the exception message when tv_go_login is absent. It
    // names both the field and the method, so the message says what needed the view.
    view = Utils.findRequiredView(source, R.id.tv_go_login, "field 'tvGoLogin' and method 'onViewClicked'");
    // castView checks the found view against the field's class and throws IllegalStateException,
    // naming the field, on a mismatch. It reuses the view found above, so one lookup serves both
    // the field and the listener.
    target.tvGoLogin = Utils.castView(view, R.id.tv_go_login, "field 'tvGoLogin'", TextView.class);
    // DebouncingOnClickListener drops a click while another click is still pending. All instances
    // share one enabled flag, which is reset by a post to the main thread, so two taps in the same
    // frame, even on different views of this screen, reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. It is used for views that
    // are only read or updated and get no click handler.
    target.tvLeve2 = Utils.findRequiredViewAsType(source, R.id.tv_leve2, "field 'tvLeve2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_user, "field 'editUser' and method 'onViewClicked'");
    target.editUser = Utils.castView(view, R.id.edit_user, "field 'editUser'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iconRed1 = Utils.findRequiredViewAsType(source, R.id.icon_red1, "field 'iconRed1'", TextView.class);
    target.iconRed2 = Utils.findRequiredViewAsType(source, R.id.icon_red2, "field 'iconRed2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    // Example: if img_head in the layout were a plain ImageView, this cast would throw, because
    // the field needs RoundedImageView or a subclass of it.
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", RoundedImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgFrameIcon = Utils.findRequiredViewAsType(source, R.id.img_frame_icon, "field 'imgFrameIcon'", ImageView.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
    target.tvYl = Utils.findRequiredViewAsType(source, R.id.tv_yl, "field 'tvYl'", TextView.class);
    target.btKt = Utils.findRequiredViewAsType(source, R.id.bt_kt, "field 'btKt'", RelativeLayout.class);
    // Only the view is bound here. The list shows nothing until the fragment gives it a layout
    // manager and an adapter.
    target.rvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rvMember'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_iv_headIcon, "field 'ivHeadIcon' and method 'onViewClicked'");
    target.ivHeadIcon = Utils.castView(view, R.id.id_iv_headIcon, "field 'ivHeadIcon'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_invite_friend, "field 'btInviteFriend' and method 'onViewClicked'");
    target.btInviteFriend = Utils.castView(view, R.id.bt_invite_friend, "field 'btInviteFriend'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_code, "field 'imgCode' and method 'onViewClicked'");
    target.imgCode = Utils.castView(view, R.id.img_code, "field 'imgCode'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // archivesView is typed as View, so any widget carrying id_archives passes the cast.
    target.archivesView = Utils.findRequiredViewAsType(source, R.id.id_archives, "field 'archivesView'", View.class);
    view = Utils.findRequiredView(source, R.id.img_get_prize, "field 'imgGetPrize' and method 'onViewClicked'");
    target.imgGetPrize = Utils.castView(view, R.id.img_get_prize, "field 'imgGetPrize'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_month_share, "field 'imgMonthShare' and method 'onViewClicked'");
    target.imgMonthShare = Utils.castView(view, R.id.img_month_share, "field 'imgMonthShare'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPrizeMonthShare = Utils.findRequiredViewAsType(source, R.id.ll_prize_month_share, "field 'llPrizeMonthShare'", LinearLayout.class);
    target.idTvEndtime = Utils.findRequiredViewAsType(source, R.id.id_tv_endtime, "field 'idTvEndtime'", TextView.class);
    target.idLayoutEndtime = Utils.findRequiredViewAsType(source, R.id.id_layout_endtime, "field 'idLayoutEndtime'", LinearLayout.class);
    // banner3 is both stored and clickable, while banner1 and banner2 further down only get
    // listeners. The fragment can therefore change banner3 directly but reaches the other two only
    // as the clicked view.
    view = Utils.findRequiredView(source, R.id.banner3, "field 'banner3' and method 'onViewClicked'");
    target.banner3 = Utils.castView(view, R.id.banner3, "field 'banner3'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btCenterC and btStatus are stored without a listener, so taps on them are not routed to
    // onViewClicked by this binding.
    target.btCenterC = Utils.findRequiredViewAsType(source, R.id.bt_center_c, "field 'btCenterC'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_detection, "field 'btDetection' and method 'onViewClicked'");
    target.btDetection = Utils.castView(view, R.id.bt_detection, "field 'btDetection'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btStatus = Utils.findRequiredViewAsType(source, R.id.bt_status, "field 'btStatus'", TextView.class);
    // From here on the views only get a listener. The description names just the method, and the
    // found view is not kept on the target, so onViewClicked must identify these views from the
    // view it is passed.
    view = Utils.findRequiredView(source, R.id.layout_user, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_privacy_center, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_invited_code_scanning_qrcode here and bt_invited_code_scanning_qrcode further down are
    // separate ids. Both are required, so the layout has to contain both.
    view = Utils.findRequiredView(source, R.id.btn_invited_code_scanning_qrcode, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_invite_code, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_set_kalibrieren, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_coupon, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_create_archives, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_teacher, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_teacher_entry, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_orders, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_mall, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_star, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.banner1, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.banner2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_invited_code_scanning_qrcode, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_task, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_week_report, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last required lookup: only when it succeeds have all the fields and listeners above been
    // set.
    view = Utils.findRequiredView(source, R.id.bt_member, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
