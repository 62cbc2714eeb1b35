/*
 * A plain message dialog with text set by the caller, where the close image and the confirm button
 * both only dismiss it and outside touches are ignored.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.auth.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MessageDialog extends Dialog {
    private final TextView messageText;
    private final TextView confirmButton;
    private final ImageView closeButton;

    public MessageDialog(Context context) {
        super(context, 2131886309);
        setContentView(2131493016);
        messageText = findViewById(R.id.content);
        confirmButton = findViewById(2131296431);
        closeButton = findViewById(2131296430);
        setCanceledOnTouchOutside(false);
        closeButton.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        confirmButton.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The view is bound in the constructor, so this works before or after show and can update an
     * open dialog.
     */
    public void setMessageText(String text) {
        messageText.setText(text);
    }
}
