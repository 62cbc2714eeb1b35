/*
 * Shows a one-button notice that outside taps can't close. Its confirm button dismisses it and
 * reports the tap to SensorsData click tracking, and the back key still closes it.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.almeza.piano.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SingleButtonDialog extends Dialog {
    public SingleButtonDialog(Context context) {
        super(context, R.style.AppDialogTheme);
        setContentView(R.layout.dialog_one_button);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
