/*
 * A confirmation dialog whose close and cancel views dismiss it by default; setConfirmListener
 * attaches the caller's handler.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.almeza.piano.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SimpleConfirmDialog extends Dialog {
    TextView tvConfirm;
    TextView tvCancel;

    public SimpleConfirmDialog(Context context) {
        super(context, 2131886309);
        setContentView(2131493026);
        TextView title = findViewById(R.id.title);
        TextView content = findViewById(com.mobile.auth.R.id.content);
        tvConfirm = findViewById(2131296459);
        tvCancel = findViewById(2131296423);
        // Outside taps are ignored, but the back key still cancels, since setCancelable stays at
        // the Dialog default of true.
        setCanceledOnTouchOutside(false);
        findViewById(2131296430).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * This also replaces cancel's dismissing handler, so the listener receives both confirm and
     * cancel clicks and must check the view ID and dismiss the dialog itself if needed.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
    }
}
