/*
 * Asks ScanPresenter for the invitation data while the views are set up. When the data arrives, it
 * shows the student name and renders the qrCode string as a square bitmap of 200 dp.
 */
package com.almeza.piano.module.scan;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.InvitedQrCodeBean;
import com.almeza.piano.utils.DisplayUtils;

/**
 * 邀请二维码: the child's code, to be scanned by a parent or teacher who wants to follow them.
 */
public class InvitedQrCodeActivity extends BaseVActivity implements InvitedQrCodeCallback {

    @Override
    public int getLayoutId() {
        return R.layout.activity_invited_qr_code;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // The presenter is not kept. The result comes back through onInvitedQrCodeLoaded.
        new ScanPresenter(this).loadInvitedQrCode();
    }

    @Override
    public void onInvitedQrCodeLoaded(InvitedQrCodeBean bean) {
        if (bean == null) {
            // A null bean leaves the screen as laid out.
            return;
        }
        ((TextView) findViewById(R.id.tv_student_name)).setText(bean.getStudentName());
        // dp is converted to pixels so the code keeps its physical size on every density. Using
        // one value for width and height makes the bitmap square.
        int size = DisplayUtils.dp2px(200);
        Bitmap qrCode = ScanResultHandler.createQrCodeBitmap(bean.getQrCode(), size, size, null);
        ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(qrCode);
    }
}
