/*
 * Turns fixed character ranges of a TextView's existing text into three tappable, colored links
 * that open protocol pages in the in-app WebView. The text is copied into a
 * SpannableStringBuilder, and each range gets a ClickableSpan plus a ForegroundColorSpan using the
 * same color resource. The result then replaces the view's text, with LinkMovementMethod installed
 * so taps reach the spans. The ranges are fixed offsets, not searched words, so the view must
 * already hold the link words at those positions.
 */
package com.almeza.piano.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProtocolTextHelper {

    public static void applyProtocolLinks(Context context, TextView textView) {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append(textView.getText());

        // Each span opens its page only when checkClickInterval returns true, but reports the
        // click to the analytics helper either way. Its updateDrawState removes the default
        // underline and shadow, so only the color span styles the link.
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                if (NetworkUtils.checkClickInterval()) {
                    WebViewActivity.openWebView(context, WebUrl.PRIVACY_PROTOCOL.url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        ClickableSpan userClickableSpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (NetworkUtils.checkClickInterval()) {
                    WebViewActivity.openWebView(context, WebUrl.USER_PROTOCOL.url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        ClickableSpan privacyClickableSpanChild = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View view) {
                if (NetworkUtils.checkClickInterval()) {
                    WebViewActivity.openWebView(context, WebUrl.CHILDREN_PROTOCOL.url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        // Ranges are half-open and adjoin. Characters 7 to 14 open the user protocol, 15 to 22 the
        // privacy protocol, and 23 to 34 the children protocol. Text shorter than 35 characters
        // makes setSpan throw IndexOutOfBoundsException.
        spannableBuilder.setSpan(userClickableSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, 2131100117)), 7, 15,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableBuilder.setSpan(privacyClickableSpan, 15, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, 2131100117)), 15, 23,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableBuilder.setSpan(privacyClickableSpanChild, 23, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, 2131100117)), 23, 35,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans are drawn, but taps are not delivered to
        // them.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableBuilder);
    }

}
