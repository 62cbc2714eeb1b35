/*
 * Asks ScanPresenter for the invitation data, which comes back through onInvitedQrCodeLoaded. The
 * code string is turned into a square QR bitmap and shown with the student's name. The bitmap is
 * kept for the two share buttons, and a tap before it exists shares nothing.
 */
package com.almeza.piano.module.record;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.InvitedQrCodeBean;
import com.almeza.piano.module.scan.InvitedQrCodeCallback;
import com.almeza.piano.module.scan.ScanPresenter;
import com.almeza.piano.module.scan.ScanResultHandler;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.WeChatShareHelper;

/**
 * 邀请好友: the child's invitation code, shared as a picture to a WeChat chat or to Moments so
 * that family members can scan it and follow the child.
 */
public class InviteFriendActivity extends BaseVActivity implements InvitedQrCodeCallback {
    /**
     * Null until a non-null bean has loaded; both share buttons read it.
     */
    private Bitmap qrCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    public void initViews() {
        WeChatShareHelper shareHelper = new WeChatShareHelper(this);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_share_wechat).setOnClickListener(v -> share(shareHelper, true));
        findViewById(R.id.ll_share_moments).setOnClickListener(v -> share(shareHelper, false));
        new ScanPresenter(this).loadInvitedQrCode();
    }

    private void share(WeChatShareHelper shareHelper, boolean toFriend) {
        if (qrCode != null) {
            shareHelper.shareImage(toFriend, qrCode);
        }
    }

    @Override
    public void onInvitedQrCodeLoaded(InvitedQrCodeBean bean) {
        if (bean == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_student_name)).setText(bean.getStudentName());
        // 200dp is converted to pixels so the code has the same physical size on any screen
        // density. Width and height are equal.
        int size = DisplayUtils.dp2px(200);
        qrCode = ScanResultHandler.createQrCodeBitmap(bean.getQrCode(), size, size, null);
        ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(qrCode);
    }
}
