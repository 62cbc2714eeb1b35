/*
 * Shows a two-button prompt from launch_dialog whose setters chain. setPositiveMode(1) hides the
 * positive button and makes the negative one pulse. The pulse animator is kept in a field and tied
 * to the dialog's lifecycle: onStop cancels it and onStart restarts it, so it runs only while the
 * dialog is showing. The back key is ignored, so the buttons' listeners are the only way out.
 */
package com.almeza.piano.widget.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.almeza.piano.R;

public class PromptDialog extends Dialog {
    TextView titleView;
    TextView contentView;
    TextView positiveButton;
    TextView negativeButton;
    Context context;
    private AnimatorSet pulseAnimator;

    public PromptDialog(Context context) {
        super(context, R.style.AppDialogTheme);
        setContentView(R.layout.launch_dialog);
        this.context = context;
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        positiveButton = findViewById(R.id.btn_positive);
        negativeButton = findViewById(R.id.btn_negative);
    }

    public PromptDialog setContentText(String content) {
        contentView.setText(content);
        return this;
    }

    public PromptDialog setTitleText(String titleText) {
        titleView.setText(titleText);
        return this;
    }

    public PromptDialog setNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    public PromptDialog setPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    public PromptDialog setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Mode 1 hides the positive button and starts the pulse; any other value shows the button but
     * doesn't stop a pulse that is already running.
     */
    public PromptDialog setPositiveMode(int mode) {
        if (mode == 1) {
            positiveButton.setVisibility(View.GONE);
            startPulseAnimation();
        } else {
            positiveButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public PromptDialog setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // After onStop cancels the set, isStarted() is false, so reopening the dialog starts the
        // pulse again.
        if (pulseAnimator != null && !pulseAnimator.isStarted()) {
            pulseAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    public PromptDialog stylePositiveButton() {
        // Uses ContextCompat so the color resource resolves the same way on every API level.
        positiveButton.setTextColor(ContextCompat.getColor(context, R.color.white));
        positiveButton.setBackgroundResource(R.drawable.bg_one_act_btn);
        return this;
    }

    public void startPulseAnimation() {
        // Cancels any earlier set so that two sets never drive the same button's scale at once.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        // Scales the negative button from 90% to 110% and back, around its pivot, which defaults
        // to the view's center.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(negativeButton, "scaleX",
                0.9f, 1.1f, 0.9f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(negativeButton, "scaleY",
                0.9f, 1.1f, 0.9f);

        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);

        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet set = new AnimatorSet();
        // The set's duration overrides each child's, so one pass through 0.9, 1.1 and 0.9 takes
        // 1800 ms; with infinite REVERSE repeats, each pass plays the same shape again.
        set.setDuration(1800);
        set.playTogether(scaleX, scaleY);
        pulseAnimator = set;
        set.start();
    }
}
