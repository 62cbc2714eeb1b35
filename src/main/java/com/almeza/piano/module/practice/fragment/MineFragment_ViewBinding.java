/*
 * Looks up each required child of the fragment's inflated view by resource id, casts it to the
 * declared widget type and stores it in the matching field of the target MineFragment, then
 * attaches a click listener to most of them. Every listener forwards to the single
 * target.onViewClicked(View), so that method has to tell clicks apart by the clicked view's id.
 * All work happens in the constructor, in one pass, on the UI thread after the layout holding
 * these ids has been inflated. A missing id or a wrong widget type stops binding with an exception
 * at that point.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.mobile.auth.R;

/**
 * Keeps no fields of its own; target and source are used inside the constructor, and only the
 * listeners it creates keep a reference to target.
 */
public class MineFragment_ViewBinding implements Unbinder {
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    // Reused for each lookup; after each assignment it holds the view that the next
    // setOnClickListener call attaches to, so each lookup and its listener must stay paired in
    // this order.
    View view;
    // findRequiredView throws IllegalStateException carrying the description text when source has
    // no view with this id, so a layout without it fails here rather than later through a null
    // field.
    view = Utils.findRequiredView(source, R.id.iv_head_icon, "field 'ivHeadIcon' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout and throws if the layout declares an
    // incompatible class, so the field type and the layout tag must agree.
    target.ivHeadIcon = Utils.castView(view, R.id.iv_head_icon, "field 'ivHeadIcon'", RelativeLayout.class);
    // DebouncingOnClickListener drops a click that arrives before the re-enable it posts to the
    // main thread has run; that gate is shared by all such listeners, so two views tapped in quick
    // succession produce a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view itself, which is how onViewClicked learns which of the many
        // registered views was tapped.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tvStatus only gets a field and no listener; findRequiredViewAsType does the lookup and the
    // type check in one call.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The status text and the status button are separate views, and only btStatus takes clicks.
    view = Utils.findRequiredView(source, R.id.bt_status, "field 'btStatus' and method 'onViewClicked'");
    target.btStatus = Utils.castView(view, R.id.bt_status, "field 'btStatus'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yl, "field 'tvYl' and method 'onViewClicked'");
    target.tvYl = Utils.castView(view, R.id.tv_yl, "", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Counter and badge views like this one are display-only, so they use the combined lookup with
    // no click handler.
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_user, "field 'editUser' and method 'onViewClicked'");
    target.editUser = Utils.castView(view, R.id.edit_user, "field 'editUser'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_login, "field 'tvGoLogin' and method 'onViewClicked'");
    target.tvGoLogin = Utils.castView(view, R.id.tv_go_login, "field 'tvGoLogin'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Both red badge views are bound for display only.
    target.iconRed1 = Utils.findRequiredViewAsType(source, R.id.icon_red1, "field 'iconRed1'", TextView.class);
    target.iconRed2 = Utils.findRequiredViewAsType(source, R.id.icon_red2, "field 'iconRed2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_leve2, "field 'tvLeve2' and method 'onViewClicked'");
    target.tvLeve2 = Utils.castView(view, R.id.tv_leve2, "field 'tvLeve2'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_get_prize, "field 'imgGetPrize' and method 'onViewClicked'");
    target.imgGetPrize = Utils.castView(view, R.id.img_get_prize, "field 'imgGetPrize'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_month_share, "field 'imgMonthShare' and method 'onViewClicked'");
    target.imgMonthShare = Utils.castView(view, R.id.img_month_share, "field 'imgMonthShare'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    // imgHead is cast to RoundedImageView from the imported library, so the layout must declare
    // that class or a subclass for the cast to pass.
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", RoundedImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imgFrameIcon = Utils.findRequiredViewAsType(source, R.id.img_frame_icon, "field 'imgFrameIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_code, "field 'imgCode' and method 'onViewClicked'");
    target.imgCode = Utils.castView(view, R.id.img_code, "field 'imgCode'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The container and the RecyclerView get fields only; taps on list items are not handled by
    // this binding.
    target.llPrizeMonthShare = Utils.findRequiredViewAsType(source, R.id.ll_prize_month_share, "field 'llPrizeMonthShare'", LinearLayout.class);
    target.rvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rvMember'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_kt, "field 'btKt' and method 'onViewClicked'");
    target.btKt = Utils.castView(view, R.id.bt_kt, "", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.banner3, "field 'banner3' and method 'onViewClicked'");
    target.banner3 = Utils.castView(view, R.id.banner3, "field 'banner3'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // From here on, views are looked up only to attach the click handler: no field is assigned,
    // and the description names just the method, so a missing id is reported only as method
    // 'onViewClicked'.
    view = Utils.findRequiredView(source, 2131297743, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131296447, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131296475, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131296479, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131296433, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131296478, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131296469, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131296440, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131296448, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131296454, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131296411, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, 2131296463, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tv_protocol and rl_invite, like the numeric-id views above, exist here only as click targets
    // routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invite, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    
  }
}
