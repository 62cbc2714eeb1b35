/*
 * A verification-code dialog: callers set the title and content through chained setters, attach
 * send, confirm and cancel listeners, and read the typed code with getCode. The texts reach the
 * views only inside show, so setters called while it is open take effect on the next show. The
 * public countDownTimer runs a 60-second resend cooldown on the send button, and the caller has to
 * start it.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.almeza.piano.R;

public class VerifyCodeDialog extends Dialog {
    TextView sendButton;
    TextView cancelButton;
    TextView confirmButton;
    EditText codeInput;
    TextView titleView;
    TextView contentView;
    private Context context;
    private String titleText;
    private String contentText;

    public VerifyCodeDialog(@NonNull Context context) {
        super(context, 2131886309);
        setContentView(2131493043);
        titleView = findViewById(R.id.title);
        contentView = findViewById(com.mobile.auth.R.id.content);
        confirmButton = findViewById(2131296509);
        codeInput = findViewById(2131297896);
        sendButton = findViewById(2131297897);
        cancelButton = findViewById(2131296489);
        this.context = context;
    }

    public VerifyCodeDialog setTitleText(String title) {
        titleText = title;
        return this;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        bindTexts();
    }

    public VerifyCodeDialog setContentText(String content) {
        contentText = content;
        return this;
    }

    public void setSendListener(View.OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }

    private void bindTexts() {
        titleView.setText(titleText);
        contentView.setText(contentText);
    }


    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Returns an empty string when the layout had no input view.
     */
    public String getCode() {
        if (codeInput != null) {
            return codeInput.getText().toString();
        }
        return "";
    }

    // 60 s resend cooldown for the send button
    public CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            // On each tick, about once a second, the button stays disabled and shows the whole
            // seconds left; for example, 59999 ms left shows 59s, because of integer division.
            sendButton.setEnabled(false);
            sendButton.setText(l / 1000 + "s");
            sendButton.setTextColor(ContextCompat.getColor(context, 2131100115));
        }

        @Override
        public void onFinish() {
            // The button is enabled again with the resend label and the other color; cancelling
            // the timer skips this callback, so the button stays as the last tick left it.
            sendButton.setEnabled(true);
            sendButton.setText("重新发送");
            sendButton.setTextColor(ContextCompat.getColor(context, 2131100113));
        }
    };
}
