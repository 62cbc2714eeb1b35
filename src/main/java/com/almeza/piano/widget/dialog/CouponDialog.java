/*
 * Shows a full-screen coupon image with a close button, and records in shared preferences that the
 * coupon dialog has been shown. Tapping either view plays an exit animation on the content layout
 * and only dismisses when it ends; tapping the image also runs the login check and, if that
 * passes, tracks the click and opens the coupon web page. The context must be an Activity, because
 * onCreate reads the screen size through its window manager.
 */
package com.almeza.piano.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.almeza.piano.R;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 优惠券弹框
 */
public class CouponDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String imageUrl;
    private LinearLayout contentLayout;

    public CouponDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.dialog_style_no_title);
        this.context = context;
        this.imageUrl = imageUrl;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        //记录优惠券弹框已展示
        SharedPrefsManager.getInstance().putBoolean("home_coupons_dialog_show", true);

        //铺满屏幕
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The window takes the full display metrics of the activity, for example 1080 by 2340
        // pixels, instead of the style's default size.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        getWindow().setAttributes(params);

        // Back cancels the dialog at once, without the exit animation.
        setCancelable(true);

        //初始化界面
        bindViews();
    }

    private void bindViews() {
        contentLayout = findViewById(R.id.ll_content);
        ImageView imageView = findViewById(R.id.iv_content);
        ImageView closeButton = findViewById(R.id.iv_close);
        // When the context is no longer alive the image is not loaded, but both click listeners
        // are still attached.
        if(ContextUtils.isContextAlive(context)) {
            GlideLoader.getInstance().loadWithPlaceholder(context, imageUrl, imageView, R.mipmap.ic_deposit_default);
        }
        imageView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                startExitAnimation();
                break;
            case R.id.iv_content:
                // The exit animation starts first, so the dialog closes whether or not the login
                // check passes.
                startExitAnimation();
                if (AppUtils.checkLogin(context,"家长中心",true)){
                    SensorsUtils.trackAppClick("家长中心","优惠券");
                    WebViewActivity.openWebView(context, WebUrl.COUPON.url);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Dismissal waits for onAnimationEnd; contentLayout is bound in onCreate, so this must not run
     * before the dialog has been created.
     */
    private void startExitAnimation(){
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bulletin_out_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(animation);
    }
}
