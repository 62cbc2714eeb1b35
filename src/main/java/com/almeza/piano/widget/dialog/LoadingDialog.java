/*
 * Shows a Lottie loading animation in a themed dialog. The user can close it by tapping outside or
 * by tapping the animation itself, and each animation tap is reported to SensorsData click
 * tracking.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.almeza.piano.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LoadingDialog extends Dialog {
    LottieAnimationView animationView;

    public LoadingDialog(Context context) {
        super(context, R.style.AppDialogTheme);
        setContentView(R.layout.load_dialog);
        animationView = findViewById(R.id.animation_view);
        setCanceledOnTouchOutside(true);
        animationView.setOnClickListener(v -> {
            this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
