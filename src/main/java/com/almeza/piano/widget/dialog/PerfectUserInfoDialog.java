/*
 * Dialog that asks the user to complete their profile. Its button opens PerfectInfoActivity and
 * closes the dialog, while cancel only closes it.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.module.user.PerfectInfoActivity;

public class PerfectUserInfoDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    Context context;
    @BindView(R.id.tv_btn)
    TextView tvBtn;

    /**
     * Uses the platform's default dialog theme and keeps context so the button can start
     * PerfectInfoActivity from it.
     */
    protected PerfectUserInfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    @OnClick({R.id.cancel, R.id.tv_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.tv_btn:
                // The activity is started from the stored context before the dialog is dismissed.
                context.startActivity(new Intent(context, PerfectInfoActivity.class));
                dismiss();
                break;
        }
    }
}
