/*
 * Shows a course promotion popup that fills the screen on a transparent window, with the layout
 * and button mode picked from the alert type given to the constructor. A caller constructs it, may
 * set a course type and a buy listener, then calls bindBean. bindBean loads the popup picture as
 * the container background and fills the title, the WeChat teacher panel and the buttons. The buy
 * button either hands the purchase to the listener for MUSIC_BASE courses, or records an analytics
 * click in the shared trackProps and opens a product page in a web view.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.almeza.piano.bean.ClassAlertBean;
import com.almeza.piano.bean.WechatInfo;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.SensorsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseAlertDialog extends Dialog {
    private Context context;
    private int dialogType;
    /**
     * The caller's JSON object itself, not a copy: each click handler writes the element-content
     * key into it before sending the event, so the caller sees the last label written.
     */
    private JSONObject trackProps;

    public CourseAlertDialog(Context context, int alertType, JSONObject props) {
        super(context, 2131886309);
        dialogType = alertType;
        trackProps = props;
        this.context = context;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Types -1, 0, 3 and 5 share one layout and type 4 uses another; any other value leaves
        // the dialog without a content view.
        switch (dialogType) {
            case -1:
            case 0:
                setContentView(2131493008);
                break;
            case 3:
                setContentView(2131493008);
                break;
            case 4:
                setContentView(2131493004);
                break;
            case 5:
                setContentView(2131493008);
                break;
        }
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the transparent background, matching the parent in both directions lets
        // the inflated layout supply the whole visible frame of the popup.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        findViewById(2131296430).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Set this before bindBean, because the companion button is only wired when MUSIC_BASE is
     * already set at bind time; the buy click reads it again when tapped, so a later call still
     * changes that path.
     */
    public void setCourseType(CourseType courseType) {
        this.courseType = courseType;
    }

    public void bindBean(ClassAlertBean alertBean) {
        if (alertBean == null) {
            return;
        }
        // Maps the alert type to a button mode: -1 and 0 give mode 0 (buy button plus the optional
        // companion button), 3 and 5 give mode 2 (buy button only), and 4 gives mode 1 (a text
        // view filled from getPopup, with no click handler set here).
        switch (dialogType) {
            case -1:
            case 0:
                bindPopup(alertBean, 0);
                break;
            case 3:
                bindPopup(alertBean, 2);
                break;
            case 4:
                bindPopup(alertBean, 1);
                break;
            case 5:
                bindPopup(alertBean, 2);
                break;
        }
    }


    private void bindPopup(ClassAlertBean alertBean, int buttonType) {
        TextView title = findViewById(com.almeza.piano.R.id.title);
        View container = findViewById(2131297625);
        // Glide loads the picture asynchronously into a custom target, so the container gets its
        // background only once the drawable is ready; onLoadCleared keeps whatever background is
        // already set.
        Glide.with(context).load(alertBean.getPopupPict()).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                container.setBackground(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });


        title.setText(alertBean.getPopTitle());
        bindWechatInfo(alertBean.getWechatInfo());
        if (buttonType == 1) {
            TextView button = findViewById(2131296570);
            button.setText(alertBean.getPopup());
        }
        if (buttonType == 2 || buttonType == 0) {
            bindCourseButton(alertBean, buttonType);
        }
    }


    private void bindCourseButton(ClassAlertBean alertBean, int buttonType) {
        if (buttonType == 0) {
            // The companion view is shown only for MUSIC_BASE in mode 0; the buy button always shows.
            // Course tips replace the button's label only when they are non-empty.
            if (courseType != null && courseType == CourseType.MUSIC_BASE) {
                TextView leftButton = findViewById(2131296529);
                findViewById(2131296529).setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(alertBean.getCourseTips())) {
                    leftButton.setText(alertBean.getCourseTips());
                }
                // Unlike the buy button, this click leaves the dialog open and only forwards
                // OTHER_BUY when a listener has been set.
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBuyClick(BuyAction.OTHER_BUY);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        TextView textView = findViewById(2131297892);
        textView.setOnClickListener(v -> {
            dismiss();
            // Example: with MUSIC_BASE set and a listener present, a tap dismisses and reports
            // BUY_4_9, with no analytics event and no web view; if either is missing, the tap
            // falls through to tracking and opening a URL.
            if (courseType != null && courseType == CourseType.MUSIC_BASE && listener != null) {
                listener.onBuyClick(BuyAction.BUY_4_9);
            } else {
                if (trackProps != null) {
                    try {
                        trackProps.put("$element_content", "立即购买");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsUtils.trackJsonEvent("$Webclick", trackProps);
                }
                // Installs on the Huawei channel open the Huawei pay URL; all others open the
                // product URL.
                if (HuaweiLoginHelper.isHuaweiChannel(context)) {
                    WebViewActivity.openWebView(context, alertBean.getHuaweiPayUrl());
                } else {
                    WebViewActivity.openWebView(context, alertBean.getProductUrl());
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * A null info leaves the teacher panel as the layout defines it; the tips view is the only one
     * this method checks for null before use.
     */
    private void bindWechatInfo(WechatInfo info) {
        if (info != null) {
            TextView title = findViewById(2131298327);
            TextView tips = findViewById(2131298326);
            TextView wechatName = findViewById(2131298325);
            TextView button = findViewById(2131298324);
            ImageView qCode = findViewById(2131297086);
            title.setText(info.getTitle());
            if (tips != null) {
                tips.setText(info.getTips());
            }
            wechatName.setText("微信号：" + info.getWechatName());
            button.setText(info.getButton());
            GlideLoader.getInstance().loadImage(context, info.getWechatQrCode(), qCode);
            // The tap dismisses, records the copy event, copies the WeChat id (not the displayed
            // name) to the clipboard, then opens WeChat.
            button.setOnClickListener(v -> {
                dismiss();
                if (trackProps != null) {
                    try {
                        trackProps.put("$element_content", "复制老师微信");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsUtils.trackJsonEvent("$Webclick", trackProps);
                }
                NetworkUtils.copyText(info.getWechat());
                NetworkUtils.openWeChat(context);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * A null argument is ignored, so this cannot clear a listener set earlier; the public field
     * can still be assigned directly.
     */
    public void setListener(OnBuyClickListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public OnBuyClickListener listener;
    private CourseType courseType;

    public enum CourseType {
        MUSIC_BASE;
    }

    public enum BuyAction {
        BUY_4_9,
        OTHER_BUY,
    }

    public interface OnBuyClickListener {
        void onBuyClick(BuyAction action);
    }
}
