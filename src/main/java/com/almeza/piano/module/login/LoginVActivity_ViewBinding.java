/*
 * Looks up each required view in source, casts it into the matching LoginVActivity field and sets
 * click listeners that all forward to onViewClicked, which then dispatches by view id. Eleven
 * views get a DebouncingOnClickListener. root, tvTip and tvTipVoiceSms are assigned but get no
 * listener, while bt_clear_phone, bt_env and bt_switchPasswordLogin get a listener but no field.
 * The findRequired calls throw if an id is missing or the view has the wrong type, and the
 * description string names the field or method involved.
 */
package com.almeza.piano.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;
import com.almeza.piano.widget.ClearEditTextView;

public class LoginVActivity_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread, and before initViews uses any of these fields, since each field
     * stays null until this constructor assigns it.
     */
    @UiThread
    public LoginVActivity_ViewBinding(LoginVActivity target, View source) {
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.bt_check, "field 'btCheck' and method 'onViewClicked'");
        target.btCheck = Utils.castView(view2, R.id.bt_check, "field 'btCheck'", ImageView.class);
        // DebouncingOnClickListener drops a click that comes before the main thread re-enables
        // clicks after the previous one; the flag is shared by every such listener, so two quick
        // taps on different views deliver only the first.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onViewClicked'");
        target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", ClearEditTextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View view3 = Utils.findRequiredView(source, R.id.et_code, "field 'etVerCode' and method 'onViewClicked'");
        target.etVerCode = Utils.castView(view3, R.id.et_code, "field 'etVerCode'", EditText.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View view4 = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view4, R.id.btn_login, "field 'btnLogin'", TextView.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View view5 = Utils.findRequiredView(source, R.id.btn_ver, "field 'btnVer' and method 'onViewClicked'");
        target.btnVer = Utils.castView(view5, R.id.btn_ver, "field 'btnVer'", TextView.class);
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View view6 = Utils.findRequiredView(source, R.id.tv_countryCode, "field 'tvCountryCode' and method 'onViewClicked'");
        target.tvCountryCode = Utils.castView(view6, R.id.tv_countryCode, "field 'tvCountryCode'", TextView.class);
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View view7 = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onViewClicked'");
        target.tvPrivacy = Utils.castView(view7, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Assigned only, since tvTip's text is set in code and it has no click handling.
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);

        View view7_2 = Utils.findRequiredView(source, R.id.iv_unionLogin, "field 'ivUnionLogin' and method 'onViewClicked'");
        target.ivUnionLogin = Utils.castView(view7_2, R.id.iv_unionLogin, "field 'ivUnionLogin'", ImageView.class);
        view7_2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTipVoiceSms = Utils.findRequiredViewAsType(source, R.id.tv_tip_voiceSMS, "field 'tvTipVoiceSms'", TextView.class);
        // Looked up only to attach a listener; the activity keeps no field for it and reaches it
        // only by id in onViewClicked.
        View view8 = Utils.findRequiredView(source, R.id.bt_clear_phone, "method 'onViewClicked'");
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View view9 = Utils.findRequiredView(source, R.id.bt_env, "method 'onViewClicked'");
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The activity calls findViewById for this view in initViews to change its background,
        // because it has no bound field.
        View view10 = Utils.findRequiredView(source, R.id.bt_switchPasswordLogin, "method 'onViewClicked'");
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    public void unbind() {
    }
}
