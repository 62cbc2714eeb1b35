/*
 * An update prompt that shows a version's title, subtitle and scrollable notes. The no button or
 * the close icon records the time and the latest version in shared preferences. The update button
 * tries the app market first when the source type is 0, otherwise it opens the download path or
 * shows a toast. A flag of 2 hides both dismiss controls, and back is ignored, which leaves update
 * as the only action.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeza.piano.bean.VersionBean;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.SharedPrefsManager;

import app.toast.ToastUtils2;

/**
 * 版本更新弹框
 */
public class VersionUpdateDialog extends Dialog {
    @BindView(2131298204)
    TextView tvVersion;
    @BindView(2131298151)
    TextView tvSubTitle;
    @BindView(2131297968)
    TextView tvContent;
    @BindView(2131296508)
    TextView btnNo;
    @BindView(2131297081)
    ImageView ivClose;
    Context context;
    /**
     * setVersion sets this field, and it must run before any click, since every branch reads it.
     */
    VersionBean versionBean;


    public VersionUpdateDialog(Context context) {
        super(context, 2131886309);
        this.context = context;
        setContentView(2131493044);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        // This lets the notes text scroll inside its fixed-size view.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Back does not call super, so the back key cannot cancel the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    public void setVersion(VersionBean versionBean) {
        this.versionBean = versionBean;
        tvVersion.setText(versionBean.getTitle());
        tvSubTitle.setText(versionBean.getSubTitle());
        tvContent.setText(versionBean.getNote());
        // Only flag 2 hides the controls, and a later setVersion with another flag does not show
        // them again.
        if (versionBean.getFlag() == 2) {
            btnNo.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
        }
    }

    @OnClick({2131296508, 2131296524, 2131297081})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296508:
            case 2131297081:
                // 记录忽略更新的时间和版本
                SharedPrefsManager.getInstance().putString("update_app_time_notice", System.currentTimeMillis() + "|" + versionBean.getLastVersion());
                dismiss();
                break;
            case 2131296524:
                //去应用商店
                if (versionBean.getSourceType() == 0 && openMarket(context, AppUtils.getAppPackageName(context), "")) {
                    // This returns without dismissing, so the dialog is still showing when the
                    // user comes back from the market.
                    return;
                }
                //自己下载
                if (versionBean != null && !TextUtils.isEmpty(versionBean.getDownloadPath())) {
                    AppUtils.openDownloadPath(context, versionBean.getDownloadPath());
                } else {
                    // With no download path, the dialog stays open after the toast.
                    ToastUtils2.showShort("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the store page for packageId through a market URI, limited to appMarketPk's package
     * when that is non-empty. It returns true only if startActivity did not throw; with no app
     * able to handle the URI, ActivityNotFoundException is caught and false is returned.
     */
    public static boolean openMarket(Context context, String packageId, String appMarketPk) {
        try {
            if (TextUtils.isEmpty(packageId)) {
                return false;
            }
            Uri uri = Uri.parse("market://details?id=" + packageId);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(appMarketPk)) {
                it.setPackage(appMarketPk);
            }
            // NEW_TASK lets the start succeed even when the context is not an activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
