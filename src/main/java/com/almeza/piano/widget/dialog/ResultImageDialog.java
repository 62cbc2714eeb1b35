/*
 * Shows one of two result images by type, where 1 picks one resource and any other value the
 * other, and outside touches do not close it.
 */
package com.almeza.piano.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

public class ResultImageDialog extends Dialog {
    /**
     * Kept for onBackPressed, which casts it to Activity, so the dialog has to be built from an
     * Activity context.
     */
    private Context context;

    public ResultImageDialog(Context context, int type) {
        super(context, 2131886309);
        this.context = context;
        setContentView(2131493040);
        ImageView imageView = findViewById(2131297050);
        if (type == 1) {
            imageView.setImageResource(2131624223);
        } else {
            imageView.setImageResource(2131624224);
        }
        setCanceledOnTouchOutside(false);
    }


    // Back closes the hosting activity instead of only the dialog
    @Override
    public void onBackPressed() {

        ((Activity)context).finish();

    }
}
