/*
 * Shows a full-screen dialog with a transparent background and a voucher image that opens the
 * voucher's jump URL after the login check. show() is throttled: it reads the time of the last
 * display from shared preferences and only shows the dialog, storing the current time, when the
 * day count from DateUtils is positive. The close button dismisses the dialog; outside touches do
 * not.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.almeza.piano.R;
import com.almeza.piano.bean.HomeBean;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.DateUtils;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.SharedPrefsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 网课体验券
 */
public class ExperienceVoucherDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private HomeBean.ExperienceSuspendedBean voucher;
    private ImageView imageView;

    public ExperienceVoucherDialog(@NonNull Context context, HomeBean.ExperienceSuspendedBean voucher) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.voucher = voucher;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get) {
            if (AppUtils.checkLogin(context,"家长中心",true)){
                WebViewActivity.openWebView(context, voucher.getJumpUrl());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_experience_voucher_coupon);

        setCanceledOnTouchOutside(false);

        // Color 0 is fully transparent, so only the layout's own drawing is visible over the
        // full-screen window.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        bindViews();
    }

    @Override
    public void show() {
        LogUtils.d(SharedPrefsManager.getInstance().getLongOrDefault("experience_voucher_dialog_isshow", 0L));
        // 距上次展示的天数，超过一天才再次展示
        int day = DateUtils.daysBetweenMillis(SharedPrefsManager.getInstance().getLongOrDefault("experience_voucher_dialog_isshow", 0L), TimeUtils.getNowMills());
        LogUtils.d(day);
        // When day is 0 or less, super.show() is skipped, so the dialog stays hidden and onCreate
        // is not run by this call; the timestamp is updated only when the dialog actually shows.
        if (day > 0) {
            SharedPrefsManager.getInstance().putLong("experience_voucher_dialog_isshow", TimeUtils.getNowMills());
            super.show();
        }
    }

    private void bindViews() {
        // The view with id tv_get is an ImageView here; it both shows the voucher picture and
        // handles the get click.
        imageView = findViewById(R.id.tv_get);
        // 加载图片
        GlideLoader.getInstance().loadImage(context, voucher.getPictureUrl(), imageView);

        imageView.setOnClickListener(this);
    }

}
