/*
 * Shows the exit-confirmation layout as a dialog; when back dismisses it, the host activity is
 * finished as well.
 */
package com.almeza.piano.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.almeza.piano.R;

import butterknife.ButterKnife;

/**
 * 退出APP弹框
 */
public class BackExitDialog extends Dialog {

    Context context;

    public BackExitDialog(Context context) {
        super(context, R.style.mydialog);

        this.context = context;
        setContentView(R.layout.dialog_back_exit);

        ButterKnife.bind(this);

        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The constructor's context must be an Activity, or this cast throws a ClassCastException.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((Activity) context).finish();
    }

}
