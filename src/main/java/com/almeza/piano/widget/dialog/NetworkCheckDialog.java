/*
 * A dialog with a close action and a network check action that ignores outside taps. The check
 * button stores a first-click flag in shared preferences, reports an analytics click, opens the
 * network check screen and then dismisses.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.almeza.piano.R;

import com.almeza.piano.module.user.InternetCheckActivity;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 网络检测弹框
 */
public class NetworkCheckDialog extends Dialog {
    TextView tvCheckNetwork;

    public NetworkCheckDialog(Context context) {
        super(context, 2131886309);
        setContentView(2131493362);
        TextView title = findViewById(R.id.title);
        TextView content = findViewById(com.mobile.auth.R.id.content);
        tvCheckNetwork = findViewById(2131296450);
        setCanceledOnTouchOutside(false);
        // Close only dismisses, and each handler ends with the analytics click hook.
        findViewById(2131296430).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvCheckNetwork.setOnClickListener(v -> {
            // True is written under this key on every click, so repeated clicks leave the same
            // stored value.
            SharedPrefsManager.getInstance().putBoolean("key_is_first_click_network", Boolean.valueOf(true));
            SensorsUtils.trackEvent("$AppClick", new String[]{"$title",""}, new String[]{"$element_content", ""});
            // The screen is started from the constructor's context before dismiss runs, so the
            // dialog closes as the new screen opens.
            context.startActivity(new Intent(context,InternetCheckActivity.class));
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

}
