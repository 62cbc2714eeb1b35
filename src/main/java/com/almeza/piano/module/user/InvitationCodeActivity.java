/*
 * Shows the user's invitation code once InvitationCodePresenter returns it. Tapping copy puts the
 * code on the clipboard as plain text labeled "invitationCode" and shows a toast.
 */
package com.almeza.piano.module.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;

import app.toast.ToastUtils2;

/**
 * 邀请码: the user's own invitation code, which new users enter when they sign up; it can be
 * copied.
 */
public class InvitationCodeActivity extends BaseVActivity implements InvitationCodeView {
    private TextView tvCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation_code;
    }

    @Override
    public void initViews() {
        tvCode = findViewById(R.id.tv_invitation_code);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_copy).setOnClickListener(v -> {
            CharSequence code = tvCode.getText();
            // The text is empty until the code arrives, so a tap before that copies nothing and
            // shows no toast.
            if (TextUtils.isEmpty(code)) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("invitationCode", code));
            ToastUtils2.showShort("已复制");
        });
        // The presenter is not kept. The code comes back through showInvitationCode.
        new InvitationCodePresenter(this).loadInvitationCode();
    }

    @Override
    public void showInvitationCode(String code) {
        // The code is read back from this TextView when copy is tapped.
        tvCode.setText(code);
    }
}
