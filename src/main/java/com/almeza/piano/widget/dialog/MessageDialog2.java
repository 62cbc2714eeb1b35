/*
 * Wraps a message layout with a text view and confirm and cancel buttons, binding the views in the
 * constructor so callers can set the message and listeners directly.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.almeza.piano.R;

public class MessageDialog2 extends Dialog {

    TextView messageText;
    TextView confirmButton;
    TextView cancelButton;

    public MessageDialog2(Context context) {
        this(context, R.layout.dialog_new_message);
    }

    private void bindViews() {
        // A custom layout passed to the second constructor must contain this content id and both
        // button ids, or the setters below hit a null view.
        messageText = findViewById(com.mobile.auth.R.id.content);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * The style is always MyDialogStyle.
     * The views are bound here, so the setters work before show().
     */
    public MessageDialog2(Context context, int layoutResId) {
        super(context, R.style.MyDialogStyle);

        setContentView(layoutResId);
        bindViews();
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Returns this so calls can be chained.
     */
    public MessageDialog2 setMessage(String text) {
        messageText.setText(text);
        return this;
    }

}
