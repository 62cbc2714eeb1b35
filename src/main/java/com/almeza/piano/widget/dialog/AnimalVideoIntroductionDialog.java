/*
 * Full-screen styled dialog that shows text passed in through setContent and closes from its close
 * icon. Back cancels it, but a tap outside does not.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeza.piano.R;

public class AnimalVideoIntroductionDialog extends Dialog {

    @BindView(R.id.tv_content)
    TextView tvContent;

    public AnimalVideoIntroductionDialog(@NonNull Context context) {
        super(context, R.style.fit_screen_dialog);
        setContentView(R.layout.dialog_animation_video_introduction);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so a caller can chain construction, content and show in one expression.
     */
    public AnimalVideoIntroductionDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    @OnClick(R.id.iv_close_dialog)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_close_dialog) {
            dismiss();
        }
    }

    /**
     * Any exception from showing, such as one thrown when the host window is already gone, is
     * printed and swallowed instead of crashing the app.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
