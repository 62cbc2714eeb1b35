/*
 * Wires the login activity's views to its fields and click handler. The constructor finds each
 * view by id in `source`, casts it to the field's type, and stores it on `target`. Most views also
 * get a debouncing listener that forwards to target.onViewClicked. The required-view lookups throw
 * if an id is missing from the layout. The constructor must finish before initViews runs, because
 * that code dereferences these fields.
 */
package com.almeza.piano.module.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;
import com.almeza.piano.widget.ClearEditTextView;

public class LoginVPwdActivity_ViewBinding implements Unbinder {
    @UiThread
    public LoginVPwdActivity_ViewBinding(final LoginVPwdActivity target, View source) {
        // root is bound as a field only and gets no click listener.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
        // A single local is reused for every lookup that also needs a listener attached.
        View view;
        view = Utils.findRequiredView(source, R.id.btCheck, "field 'btCheck' and method 'onViewClicked'");
        target.btCheck = Utils.castView(view, R.id.btCheck, "field 'btCheck'", ImageView.class);
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The account field gets a click listener here so onViewClicked can track taps on it; its
        // text-change handling is set up separately in initViews.
        view = Utils.findRequiredView(source, R.id.etAccount, "field 'etAccount' and method 'onViewClicked'");
        target.etAccount = Utils.castView(view, R.id.etAccount, "field 'etAccount'", ClearEditTextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.etPassword, "field 'etPassword' and method 'onViewClicked'");
        target.etPassword = Utils.castView(view, R.id.etPassword, "field 'etPassword'", ClearEditTextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvPrivacy and tvTip are only assigned, with no listener, so clicks on them never reach
        // onViewClicked.
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tvPrivacy, "field 'tvPrivacy'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgShowPwd, "field 'imgShowPwd' and method 'onViewClicked'");
        target.imgShowPwd = Utils.castView(view, R.id.imgShowPwd, "field 'imgShowPwd'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivUnionLogin, "field 'ivUnionLogin' and method 'onViewClicked'");
        target.ivUnionLogin = Utils.castView(view, R.id.ivUnionLogin, "field 'ivUnionLogin'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // imgClose, tv_code_login and env get a listener but no field, so the activity can react
        // to their clicks without holding a reference to them.
        view = Utils.findRequiredView(source, R.id.imgClose, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_code_login, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.env, "method 'onViewClicked'");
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
