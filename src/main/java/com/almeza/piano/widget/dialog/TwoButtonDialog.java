/*
 * A two-button dialog whose layout can be swapped through the second constructor, provided that
 * layout uses the same cancel and confirm ids. Neither button has a handler until the caller sets
 * one, and nothing here dismisses the dialog.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.almeza.piano.R;

public class TwoButtonDialog extends Dialog {
    TextView cancelButton;
    TextView confirmButton;

    public TwoButtonDialog(Context context) {
        this(context, 2131493015);
    }

    private void bindViews() {
        TextView titleView = findViewById(R.id.title);
        TextView contentView = findViewById(com.mobile.auth.R.id.content);
        cancelButton = findViewById(2131296489);
        confirmButton = findViewById(2131296492);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * bindViews has to run after setContentView, since it looks the buttons up in the inflated
     * layout.
     */
    public TwoButtonDialog(Context context, int layoutRes) {
        super(context, 2131886309);
        setContentView(layoutRes);
        bindViews();
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
