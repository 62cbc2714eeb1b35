/*
 * Shows a two-button confirm dialog from confirm_dialog or a caller's layout, binding title,
 * content, both buttons and a divider by id once in the constructor. Text setters return the
 * dialog for chaining, while the void listener and visibility setters end a chain. No button
 * closes the dialog by itself: a tap only does what the caller's listener does.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.almeza.piano.R;

public class DualButtonDialog extends Dialog {
    TextView titleView;
    TextView contentView;
    TextView positiveButton;
    TextView negativeButton;
    Context context;
    View divider;

    public DualButtonDialog(Context context) {
        this(context, R.layout.confirm_dialog);
    }

    /**
     * The layout must contain the title, content, btn_positive, btn_negative and button_divider
     * ids, because the setters use those views without null checks.
     */
    public DualButtonDialog(Context context, int layoutResId) {
        super(context, R.style.AppDialogTheme);
        setContentView(layoutResId);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        positiveButton = findViewById(R.id.btn_positive);
        negativeButton = findViewById(R.id.btn_negative);
        divider = findViewById(R.id.button_divider);
    }

    public DualButtonDialog setContentText(String content) {
        contentView.setText(content);
        return this;
    }

    public void setContentVisible(boolean visible) {
        if (visible) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    public DualButtonDialog setTitleText(String titleText) {
        titleView.setText(titleText);
        return this;
    }

    public DualButtonDialog setNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    public DualButtonDialog setPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    /**
     * Only hides the divider and positive button; passing true leaves their visibility as it is.
     */
    public DualButtonDialog setActionsVisible(boolean visible) {
        if (!visible) {
            divider.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
        }
        return this;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public DualButtonDialog setNegativeTextColor(int color) {
        // color is a color resource id, resolved through the context's resources, not an ARGB
        // value.
        negativeButton.setTextColor(context.getResources().getColor(color));
        return this;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}
