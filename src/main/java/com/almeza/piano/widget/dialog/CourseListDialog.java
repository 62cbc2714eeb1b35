/*
 * Shows a modal prompt with a message, a close icon and a confirm button. Close only dismisses;
 * confirm may first open the list web page with source and entrance parameters, then dismisses.
 * Each button passes its click to the analytics tracker after dismissing, and tapping outside does
 * not cancel the prompt.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.almeza.piano.R;

import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CourseListDialog extends Dialog {

    TextView messageView;
    TextView confirmButton;
    /**
     * Gates the confirm button: when true, confirm opens the list page before dismissing; when
     * false, confirm only dismisses.
     */
    private boolean courseListEnabled;

    public CourseListDialog(Context context) {
        super(context, 2131886309);
        setContentView(2131493031);

        TextView titleView = findViewById(R.id.title);
        messageView = findViewById(com.mobile.auth.R.id.content);
        confirmButton = findViewById(R.id.tv_confirm);

        setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_close).setOnClickListener(v -> {

            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        confirmButton.setOnClickListener(v -> {
            if (courseListEnabled){
                WebViewActivity.openWebView(context,WebUrl.LIST.url,new String[]{"fromsource", "my"},new String[]{"entrance", "练习付费乐谱"});
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Replaces the body text in the content view the constructor looked up, so it works only after
     * construction.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }
}
