/*
 * Shows a privacy consent dialog that the back key and outside taps can't close. showPrivacyDialog
 * records a protocol version, builds the consent text with three bold, colored, tappable agreement
 * titles that open their pages, and shows the dialog. Cancel closes the dialog and exits the app
 * through ActivityStack. Agree does only what the listener given to setAgreeListener does, so that
 * listener decides whether to dismiss. The text setup, including the cancel handler, runs only
 * from showPrivacyDialog, so calling show() directly skips it.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.almeza.piano.R;
import com.almeza.piano.base.ActivityStack;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context, R.style.AppDialogTheme);
        setContentView(R.layout.privacy_dialog);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Left empty so the back key can't close the dialog without a choice.
     */
    @Override
    public void onBackPressed() {
    }

    public void showPrivacyDialog() {
        // Writes 3 under key_protocol_version each time this method runs, before the text is
        // built.
        SharedPrefsManager.getInstance().putIntValue("key_protocol_version", 3);
        // The three bracketed titles here must match the search strings below exactly; otherwise
        // lastIndexOf returns -1 and setSpan is given an invalid range.
        String content = "欢迎来到音符乐园。请您仔细阅读并充分理解相关条款《隐私协议》、《服务协议》、《儿童个人信息保护规则》，如您同意请点击“同意”开始使用我们的产品，我们将按照政策和协议内容为您提供服务。";
        // inApp is true here, so every link opens in WebViewActivity rather than through
        // AppUtils.openExternalUrl.
        setupProtocolText(content, true);
        show();
    }

    private void setupProtocolText(String content, boolean inApp) {
        TextView text = findViewById(R.id.content);
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);

        // 隐私协议
        int privacyStart = content.lastIndexOf("《隐私协议》");
        // The end is the start plus the title's length, e.g. a start of s gives s + 6 for the six
        // characters of 《隐私协议》, brackets included.
        int privacyEnd = privacyStart + "《隐私协议》".length();
        applyClickableSpan(ssb, new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (!inApp) {
                    AppUtils.openExternalUrl(getContext(), WebUrl.PRIVACY_PROTOCOL.url);
                } else {
                    WebViewActivity.openWebView(getContext(), WebUrl.PRIVACY_PROTOCOL.url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Super isn't called, so neither the default underline nor the default link color
                // is drawn; applyClickableSpan supplies the color and bold style instead.
                ds.setUnderlineText(false);
            }
        }, privacyStart, privacyEnd);

        // 服务协议
        int userStart = content.lastIndexOf("《服务协议》");
        int userEnd = userStart + "《服务协议》".length();
        applyClickableSpan(ssb, new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (!inApp) {
                    AppUtils.openExternalUrl(getContext(), WebUrl.USER_PROTOCOL.url);
                } else {
                    WebViewActivity.openWebView(getContext(), WebUrl.USER_PROTOCOL.url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, userStart, userEnd);

        // 儿童协议
        int childStart = content.lastIndexOf("《儿童个人信息保护规则》");
        // 《儿童个人信息保护规则》 is 12 characters, so the span covers childStart to childStart + 12.
        int childEnd = childStart + "《儿童个人信息保护规则》".length();
        applyClickableSpan(ssb, new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (!inApp) {
                    AppUtils.openExternalUrl(getContext(), WebUrl.CHILDREN_PROTOCOL.url);
                } else {
                    WebViewActivity.openWebView(getContext(), WebUrl.CHILDREN_PROTOCOL.url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, childStart, childEnd);

        text.setText(ssb);
        // Without LinkMovementMethod the TextView wouldn't pass taps to the ClickableSpans.
        text.setMovementMethod(LinkMovementMethod.getInstance());

        View btnCancel = findViewById(R.id.btn_cancel);

        // Declining closes the dialog and then exits the whole app.
        btnCancel.setOnClickListener(v -> {
            dismiss();
            ActivityStack.getInstance().exitApp();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Bold, color and click handler share one range; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
     * at either edge from picking them up.
     */
    private void applyClickableSpan(SpannableStringBuilder ssb, ClickableSpan span, int start, int end) {
        ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#86BC38")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setAgreeListener(View.OnClickListener listener) {
        // Sets the OK button's only click handler; nothing here dismisses the dialog on agree.
        findViewById(R.id.btn_ok).setOnClickListener(listener);
    }
}
