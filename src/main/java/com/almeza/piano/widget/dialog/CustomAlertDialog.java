/*
 * Builds an alert dialog whose content comes from a supplied View, a layout resource or a default
 * layout. Title, message and up to three buttons are then found by fixed ids. Builder collects
 * settings in public fields. create() picks the content source, applyBuilder pushes width, texts
 * and listeners through the dialog's own setters, and then cancel, dismiss and key listeners are
 * attached. Every setter returns quietly when its target view is absent, so a custom layout may
 * omit any of the standard ids. An empty text hides its title, message or button.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.almeza.piano.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 自定义弹窗
 */
public class CustomAlertDialog extends Dialog {

    /**
     * Each of these is null when the content lacks the matching id, which is why every setter
     * checks its view first.
     */
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView neutralButton;
    private View customView;

    protected CustomAlertDialog(@NonNull Context context) {
        this(context, R.layout.global_layout_custom_dialog);
    }

    protected CustomAlertDialog(@NonNull Context context, View view) {
        this(context, R.style.AppDialogTheme, view, 0);
    }

    protected CustomAlertDialog(@NonNull Context context, @LayoutRes int layoutResId) {
        this(context, R.style.AppDialogTheme, null, layoutResId);
    }

    /**
     * All other constructors end here; a non-null view takes precedence over layoutResId.
     */
    protected CustomAlertDialog(@NonNull Context context, @StyleRes int themeResId, View v, @LayoutRes int layoutResId) {
        super(context, themeResId);
        initViews(v, layoutResId);
    }


    public void setWidth(int width) {
        // Zero or negative widths are ignored, so a Builder left at its default width of 0 keeps
        // the layout's own width.
        if (width <= 0) return;
        if (getContext() == null || customView == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = width;
            applyLayoutParams(lp);
        } else {
            // Reuses the view's current params so that only the width changes and height and
            // margins are kept; the cast requires customView's params to be
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) customView.getLayoutParams();
            lp.width = width;
            applyLayoutParams(lp);
        }
    }

    public void applyLayoutParams(FrameLayout.LayoutParams params) {
        if (getContext() == null || customView == null) return;
        customView.setLayoutParams(params);
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        if (getContext() == null || titleView == null) return;
        // A null or empty title hides the view; a Builder with no title therefore leaves it GONE.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // The resource overload changes only the text and leaves visibility as it was.
        if (getContext() == null || titleView == null) return;
        titleView.setText(titleId);
    }

    public void setMessage(@Nullable CharSequence msg) {
        if (getContext() == null || messageView == null) return;
        messageView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        messageView.setText(msg);
    }

    /**
     * The Builder's default here is Gravity.CENTER_HORIZONTAL.
     */
    public void setMessageGravity(int gravity) {
        if (getContext() == null || messageView == null) return;
        messageView.setGravity(gravity);
    }

    public void setNegativeButton(CharSequence sequence, OnClickListener listener) {
        if (getContext() == null || negativeButton == null) return;
        // The button is hidden when its text is empty, but a click handler is still attached to it
        // below.
        negativeButton.setVisibility(TextUtils.isEmpty(sequence) ? View.GONE : View.VISIBLE);
        negativeButton.setText(sequence);
        bindButtonClick(listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setPositiveButton(CharSequence sequence, OnClickListener listener) {
        if (getContext() == null || positiveButton == null) return;
        positiveButton.setVisibility(TextUtils.isEmpty(sequence) ? View.GONE : View.VISIBLE);
        positiveButton.setText(sequence);
        bindButtonClick(listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setNeutralButton(CharSequence sequence, OnClickListener listener) {
        if (getContext() == null || neutralButton == null) return;
        neutralButton.setVisibility(TextUtils.isEmpty(sequence) ? View.GONE : View.VISIBLE);
        neutralButton.setText(sequence);
        bindButtonClick(listener, DialogInterface.BUTTON_NEUTRAL);
    }

    /**
     * Maps a DialogInterface button constant to its view and installs one click handler for it.
     */
    private void bindButtonClick(OnClickListener listener, int which) {
        View v = null;
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                v = positiveButton;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                v = negativeButton;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                v = neutralButton;
                break;
        }
        // An unknown constant, or a button missing from the layout, leaves things unchanged.
        if (v == null) return;
        // With a listener, the listener gets the dialog and which, and closing is up to it; with
        // no listener, the tap just dismisses.
        v.setOnClickListener(v1 -> {
            if (listener != null) {
                listener.onClick(CustomAlertDialog.this, which);
            } else {
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
        });
    }

    private void initViews(View v, int layoutResId) {
        if (v != null) {
            setContentView(v);
        } else {
            // Reached only when neither a view nor a layout id was supplied.
            if (layoutResId == 0)
                throw new IllegalArgumentException("view is null, and layoutRes == 0");
            setContentView(layoutResId);
        }
        // Looked up only after setContentView, because findViewById searches the content that was
        // just set.
        customView = findViewById(R.id.customView);
        titleView = findViewById(R.id.titleTextView);
        messageView = findViewById(R.id.messageTextView);
        negativeButton = findViewById(R.id.negativeButton);
        neutralButton = findViewById(R.id.neutralButton);
        positiveButton = findViewById(R.id.positiveButton);
    }


    /**
     * Every field is applied even when unset, so null texts hide the title, message and all three
     * buttons, and null listeners turn each visible button into a plain close button.
     */
    private void applyBuilder(@NonNull Builder builder) {
        setWidth(builder.width);
        setTitle(builder.title);
        setMessage(builder.message);
        setMessageGravity(builder.gravity);
        setNegativeButton(builder.negativeText, builder.negativeListener);
        setPositiveButton(builder.positiveText, builder.positiveListener);
        setNeutralButton(builder.neutralText, builder.neutralListener);
    }


    /**
     * Only some fields have setters; the others, such as customView, layoutRes and the listeners,
     * are set directly on the public fields.
     */
    public static class Builder {
        public final Context context;
        public View customView;
        public int layoutRes;
        public int width;

        public CharSequence title;
        public CharSequence message;
        public CharSequence negativeText;
        public OnClickListener negativeListener;
        public CharSequence positiveText;
        public OnClickListener positiveListener;
        public CharSequence neutralText;
        public OnClickListener neutralListener;

        public int gravity = Gravity.CENTER_HORIZONTAL;
        /**
         * Defaults to true, so without changes the dialog closes on back and on an outside tap.
         */
        public boolean cancelable = true;
        public OnCancelListener cancelListener;
        public OnDismissListener dismissListener;
        public OnKeyListener keyListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence title, OnClickListener listener) {
            this.positiveText = title;
            this.positiveListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            CustomAlertDialog dialog;
            // Content precedence is customView, then a non-zero layoutRes, then
            // global_layout_custom_dialog.
            if (customView != null) {
                dialog = new CustomAlertDialog(context, customView);
            } else if (layoutRes != 0) {
                dialog = new CustomAlertDialog(context, layoutRes);
            } else {
                dialog = new CustomAlertDialog(context);
            }

            dialog.applyBuilder(this);
            dialog.setCancelable(cancelable);
            // Outside-touch cancelling is switched on only when cancelable is true; otherwise only
            // setCancelable(false) is applied.
            if (cancelable) dialog.setCanceledOnTouchOutside(true);
            // Set even when null, so an unset Builder field clears any earlier listener.
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnDismissListener(dismissListener);
            // The key listener, unlike the two above, is set only when present.
            if (keyListener != null) dialog.setOnKeyListener(keyListener);

            return dialog;
        }

    }
}
