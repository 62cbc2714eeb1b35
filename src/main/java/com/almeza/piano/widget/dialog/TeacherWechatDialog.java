/*
 * Shows a full-screen, non-cancelable dialog with a message and up to two buttons for retrying a
 * fetch or adding a WeChat contact, reporting the choice through an ActionListener. setState fills
 * the message and button texts and must run after the dialog has been created, since the views are
 * only bound in onCreate. Every click, including the close icon, dismisses the dialog.
 */
package com.almeza.piano.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.almeza.piano.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 获取失败后，重新获取或者去添加微信号
 */
public class TeacherWechatDialog extends Dialog implements View.OnClickListener {

    private ActionListener listener;
    private TextView addWechatButton;
    private TextView actionButton;
    private TextView messageView;

    private final Context context;

    public TeacherWechatDialog(@NonNull Context context) {
        super(context, R.style.dialog_style_no_title);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_store_teacher_wechat);

        //铺满屏幕
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        getWindow().setAttributes(params);

        // Back does not close the dialog; it closes only through a click.
        setCancelable(false);

        bindViews();
    }

    private void bindViews() {
        ImageView closeButton = findViewById(R.id.iv_dismiss);
        addWechatButton = findViewById(R.id.tv_btn_1);
        actionButton = findViewById(R.id.tv_btn_2);
        messageView = findViewById(R.id.tv_msg);

        closeButton.setOnClickListener(this);
        addWechatButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The first button calls onRetry, not onAddWechat.
        if (v.getId() == R.id.tv_btn_1) {
            if (listener != null) {
                listener.onRetry();
            }
        } else if (v.getId() == R.id.tv_btn_2) {
            if (listener != null) {
                // The action depends on the button's current text: state 0 sets the retry text, so
                // onRetry runs; state 1 sets the other text, so onAddWechat runs.
                if ("重新获取".contentEquals(((TextView)v).getText())) {
                    listener.onRetry();
                } else {
                    listener.onAddWechat();
                }
            }
        }
        // Dismissal happens even when no listener is set.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setState(int state, String message, ActionListener listener) {
        this.listener = listener;
        // States other than 0 and 1 leave both buttons as they were but still set the message and
        // listener.
        if (state == 0) {
            addWechatButton.setVisibility(View.GONE);
            actionButton.setText("重新获取");
        } else if (state == 1) {
            addWechatButton.setVisibility(View.VISIBLE);
            actionButton.setText("添加助教微信");
        }
        messageView.setText(message);
    }

    public interface ActionListener {

        void onRetry();

        void onAddWechat();
    }
}
