/*
 * Shows a titled two-button prompt from propmt_dialog_title or a caller's layout, binding title
 * and both buttons by id in the constructor. The listener setters wrap the caller's listener so
 * that a tap runs it first, if there is one, and then always dismisses. Until a listener setter is
 * called, a button has no click handler and a tap does nothing.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.almeza.piano.R;

public class TitledPromptDialog extends Dialog {
    TextView titleView;
    TextView positiveButton;
    TextView negativeButton;

    public TitledPromptDialog(Context context) {
        this(context, R.layout.propmt_dialog_title);
    }

    private void bindViews() {
        titleView = findViewById(R.id.title);
        positiveButton = findViewById(R.id.btn_positive);
        negativeButton = findViewById(R.id.btn_negative);
    }

    public TitledPromptDialog setTitleText(String titleText) {
        titleView.setText(titleText);
        return this;
    }

    public TitledPromptDialog setNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    public TitledPromptDialog setPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    /**
     * The layout must contain the title, btn_positive and btn_negative ids, because the setters
     * use these views without null checks.
     */
    public TitledPromptDialog(Context context, int layoutResId) {
        super(context, R.style.AppDialogTheme);
        setContentView(layoutResId);
        bindViews();
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismisses even when listener is null, so passing null gives a plain close
                // button; the caller's code runs before the dialog closes.
                dismiss();
            }
        });
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Same wrapping as the positive button: the caller's listener first, if any, then
                // dismiss.
                dismiss();
            }
        });
    }


}
