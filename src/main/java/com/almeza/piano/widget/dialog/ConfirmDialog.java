/*
 * A confirmation dialog that stays open on outside touches, where the close view and the cancel
 * button both dismiss it, while the confirm button does nothing until setConfirmListener attaches
 * the caller's handler.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.almeza.piano.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ConfirmDialog extends Dialog {
    TextView cancelButton;
    TextView confirmButton;

    public ConfirmDialog(Context context) {
        super(context, 2131886309);
        setContentView(2131493017);
        TextView titleView = findViewById(R.id.title);
        TextView contentView = findViewById(com.mobile.auth.R.id.content);
        confirmButton = findViewById(2131296459);
        cancelButton = findViewById(2131296423);
        setCanceledOnTouchOutside(false);
        // The close view and the cancel button each dismiss first and then report the click to the
        // analytics helper, so the click is still recorded after the dialog closes.
        findViewById(2131296430).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        cancelButton.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * Replaces any earlier handler and does not dismiss the dialog by itself, so the caller's
     * listener decides whether to close.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
