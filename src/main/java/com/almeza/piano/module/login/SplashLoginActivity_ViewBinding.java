/*
 * Connects SplashLoginActivity's fields to the views of its layout and sends clicks on eleven
 * views to the activity's onViewClicked. The constructor takes the target and the root view: each
 * field is filled by a required lookup by id, and clickable views get a debouncing listener that
 * passes the clicked view on. The switch in onViewClicked then picks the action by view id.
 */
package com.almeza.piano.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;
import com.almeza.piano.widget.ClearEditTextView;

public class SplashLoginActivity_ViewBinding implements Unbinder {
  @UiThread
  public SplashLoginActivity_ViewBinding(final SplashLoginActivity target, View source) {
    // One local is reused for every view that needs both a field and a click listener.
    View view;
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", RelativeLayout.class);
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", LinearLayout.class);
    // Views that are both fields and click targets are found first and then cast, so the same
    // instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tvCountryCode, "field 'tvCountryCode' and method 'onViewClicked'");
    target.tvCountryCode = Utils.castView(view, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // next main-thread post, so a double tap cannot fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onViewClicked'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", ClearEditTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_ver_code, "field 'etVerCode' and method 'onViewClicked'");
    target.etVerCode = Utils.castView(view, R.id.et_ver_code, "field 'etVerCode'", EditText.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_check, "field 'btCheck' and method 'onViewClicked'");
    target.btCheck = Utils.castView(view, R.id.bt_check, "field 'btCheck'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVer, "field 'btnVer' and method 'onViewClicked'");
    target.btnVer = Utils.castView(view, R.id.btnVer, "field 'btnVer'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step.
    target.layoutNewUser = Utils.findRequiredViewAsType(source, R.id.layout_new_user, "field 'layoutNewUser'", LinearLayout.class);
    target.etInvitationcode = Utils.findRequiredViewAsType(source, R.id.et_invitationcode, "field 'etInvitationcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacy, "field 'tvPrivacy' and method 'onViewClicked'");
    target.tvPrivacy = Utils.castView(view, R.id.tvPrivacy, "field 'tvPrivacy'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_psw_login, "field 'ivPswLogin' and method 'onViewClicked'");
    target.ivPswLogin = Utils.castView(view, R.id.iv_psw_login, "field 'ivPswLogin'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_union_login, "field 'ivUnionLogin' and method 'onViewClicked'");
    target.ivUnionLogin = Utils.castView(view, R.id.iv_union_login, "field 'ivUnionLogin'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTipVoiceSms = Utils.findRequiredViewAsType(source, R.id.tvTipVoiceSms, "field 'tvTipVoiceSms'", TextView.class);
    // iv_close and ll_forget_main only get a listener; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_forget_main, "method 'onViewClicked'");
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
