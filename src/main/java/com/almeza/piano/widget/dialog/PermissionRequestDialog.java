/*
 * Asks the user to allow a permission, offering confirm, cancel and a close icon. Only confirm
 * calls the caller's listener, before dismissing; cancel and close just dismiss. Unlike the
 * first-click prompt, it stores no flag in preferences, and tapping outside does not close it.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.almeza.piano.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PermissionRequestDialog extends Dialog {

    TextView messageView;
    TextView confirmButton, cancelButton;
    PermissionType permissionType;

    /**
     * Called once per confirm tap, before dismiss; a null listener means confirm only dismisses.
     */
    public interface PermissionConfirmListener {
        void onConfirm();
    }

    public enum PermissionType {
        MIC, CAMERA, ALBUM, MSGPUSH
    }

    public PermissionRequestDialog(Context context, PermissionType type, PermissionConfirmListener confirmListener) {
        super(context, 2131886309);
        setContentView(2131493378);
        permissionType = type;

        TextView titleView = findViewById(R.id.title);
        messageView = findViewById(com.mobile.auth.R.id.content);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);

        setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_close).setOnClickListener(v -> {

            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        cancelButton.setOnClickListener(v -> {

            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Replaces the body text in the content view the constructor looked up.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }
}
