/*
 * Fills the name and avatar from the cached user, then asks UserPresenter for the QR code. The QR
 * code's URL is loaded into the image, and a failure shows a toast. The views are package-visible
 * fields that are not assigned in this class.
 */
package com.almeza.piano.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.QrCodeInfoBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.UserCache;
import com.makeramen.roundedimageview.RoundedImageView;

import app.toast.ToastUtils2;

/**
 * 我的二维码: the user's name, avatar and QR code. Views are bound by MyCodeActivity_ViewBinding.
 */
public class MyCodeActivity extends BaseVActivity implements QrCodeView {
    /**
     * initViews uses these fields, so they must be bound before it runs.
     */
    TextView tvName;
    ImageView imgBack;
    RoundedImageView imgHead;
    ImageView imgQrcode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_code;
    }

    @Override
    public void initViews() {
        UserBean user = UserCache.getUser();
        // With no cached user, the name and avatar stay as laid out and the QR code is still
        // requested.
        if (user != null) {
            tvName.setText(user.getName());
            // The default header image shows while the avatar loads or when it can't load.
            GlideLoader.getInstance().loadWithPlaceholder(this, user.getHeadIcon(), imgHead, R.mipmap.ic_default_header);
        }
        new UserPresenter(this).loadQrCode();
    }

    /**
     * Only the back image is handled, matched by view id. Any other view passed in is ignored.
     */
    public void onViewClicked(View view) {
        if (view.getId() == imgBack.getId()) {
            finish();
        }
    }

    @Override
    public void showQrCode(QrCodeInfoBean info) {
        // A null info leaves the QR image empty.
        if (info != null) {
            GlideLoader.getInstance().loadImage(this, info.getQrCodeUrl(), imgQrcode);
        }
    }

    @Override
    public void showQrCodeError(Throwable throwable) {
        ToastUtils2.showShort("二维码加载失败");
    }
}
