/*
 * Shows a tip message in a dialog; the text view is bound in the constructor, so setMessage can be
 * chained before show(). Back cancels it, outside touches do not.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.almeza.piano.R;

public class TipDialog extends Dialog {

    TextView messageText;

    public TipDialog(Context context) {
        super(context, R.style.MyDialogStyle);

        setContentView(R.layout.dialog_tip);

        setCancelable(true);
        setCanceledOnTouchOutside(false);

        messageText = findViewById(R.id.title);
    }

    public TipDialog setMessage(String text) {
        messageText.setText(text);
        return this;
    }
}
