/*
 * Modal prompt whose confirm button always opens the list web page, tagged with source "my" and an
 * entrance value, and then dismisses, while the close icon only dismisses. Tapping outside does
 * not cancel it, and each click is passed to the analytics tracker.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.almeza.piano.R;

import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 付费乐谱弹窗
 */
public class PaidScoreDialog extends Dialog {

    public PaidScoreDialog(Context context) {
        super(context, 2131886309);
        setContentView(2131493030);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            WebViewActivity.openWebView(context, WebUrl.LIST.url,new String[]{"fromsource", "my"}, new String[]{"entrance", "练习付费乐谱"});
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

}
