/*
 * Shows an authorization prompt that outside taps can't close. Cancel only dismisses it; OK
 * dismisses it and then opens the USER_AUTH page in WebViewActivity with the constructor's
 * context. Each tap is reported to SensorsData click tracking.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.almeza.piano.R;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class UserAuthDialog extends Dialog {
    public UserAuthDialog(Context context) {
        super(context, R.style.AppDialogTheme);
        setContentView(R.layout.user_auth_dialog);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            this.dismiss();
            // Uses the constructor's context rather than getContext(), so the page opens from the
            // context that created the dialog.
            WebViewActivity.openWebView(context, WebUrl.USER_AUTH.url);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
