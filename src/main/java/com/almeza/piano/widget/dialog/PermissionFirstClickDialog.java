/*
 * Explains a permission before it is first requested. Confirming stores a per-permission flag in
 * shared preferences, calls the caller's listener and then dismisses; the close icon dismisses
 * without storing anything. The flag is written before the listener runs, so code the listener
 * starts already sees it set, and tapping outside does not close the prompt.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.almeza.piano.R;

import com.almeza.piano.utils.SharedPrefsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PermissionFirstClickDialog extends Dialog {

    TextView messageView;
    TextView confirmButton;
    PermissionFirstClickType permissionType;

    public interface PermissionFirstClickListener {
        void onConfirm();
    }

    /**
     * Each constant maps to its own preferences key in savePermissionFlag, so a new constant needs
     * a matching case there or confirming it stores nothing.
     */
    public enum PermissionFirstClickType {
        MIC, CAMERA, ALBUM, MSGPUSH
    }

    public PermissionFirstClickDialog(Context context, PermissionFirstClickType type, PermissionFirstClickListener confirmListener) {
        super(context, 2131886309);
        setContentView(2131493379);
        permissionType = type;

        TextView titleView = findViewById(R.id.title);
        messageView = findViewById(com.mobile.auth.R.id.content);
        confirmButton = findViewById(R.id.tv_confirm);

        setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_close).setOnClickListener(v -> {

            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        confirmButton.setOnClickListener(v -> {
            savePermissionFlag(permissionType);
            // The listener is optional; when it is null, confirm only stores the flag and
            // dismisses.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Writes true under the key for the given type; a null type makes the switch throw
     * NullPointerException.
     */
    private void savePermissionFlag(PermissionFirstClickType type) {
        switch (type) {
            case MIC:
                SharedPrefsManager.getInstance().putBoolean("key_is_first_click_permission_mic", true);
                break;
            case CAMERA:
                SharedPrefsManager.getInstance().putBoolean("key_is_first_click_permission_camera", true);
                break;
            case ALBUM:
                SharedPrefsManager.getInstance().putBoolean("key_is_first_click_permission_album", true);
                break;
            case MSGPUSH:
                SharedPrefsManager.getInstance().putBoolean("key_is_first_click_permission_msg", true);
                break;
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
