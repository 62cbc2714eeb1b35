/*
 * Full-width popup that shows one image over the activity, dimming the activity window while open
 * and restoring it after dismissal. The cancel view is hidden, so a tap on the content or an
 * outside touch closes the popup. Callers supply the picture through setImage, which loads a URL
 * through GlideLoader or falls back to a bundled drawable. Showing and dismissing both start the
 * shared alpha animation. Its reversed flag flips at the end of each run, so the fade direction
 * alternates with each completed run.
 */
package com.almeza.piano.widget.popup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.almeza.piano.R;
import com.almeza.piano.utils.FloatAnimator;
import com.almeza.piano.utils.GlideLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import lib.utils.core.log.FileLogger;

public class ImagePopup extends PopupWindow implements View.OnClickListener {
    View contentView;
    Activity activity;
    private ImageView imageView;

    public ImagePopup(Activity activity) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(2131493406, null);
        contentView.findViewById(R.id.pop_cancel).setOnClickListener(this);
        // Kept in a field so setImage can fill it after construction; setImage does nothing if the
        // layout lacks this view.
        imageView = (ImageView) contentView.findViewById(2131297117);
        setOutsideTouchable(true);
        setContentView(contentView);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(2131886867);
        setOnDismissListener(() -> startEnterAnimation());
        alphaAnimator = new FloatAnimator();
        // With the cancel view gone, the content click listener below becomes the in-popup way to
        // close.
        contentView.findViewById(R.id.pop_cancel).setVisibility(View.GONE);
        // A tap on the content area dismisses the popup and is reported to the analytics helper.
        contentView.setOnClickListener((v) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.pop_cancel) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private FloatAnimator alphaAnimator;//开关蒙版透明度动画

    private float alpha = 1f;
    private boolean reversed = false;

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startEnterAnimation();
    }

    /**
     * 执行蒙版透明度动画(在1.0与0.5之间切换，每次结束后方向反转)
     */
    private void startEnterAnimation() {
        alphaAnimator.setRange(0.5f, 1.0f, 200);
        alphaAnimator.setUpdateListener(new FloatAnimator.FloatUpdateListener() {
            @Override
            public void onUpdate(float value) {
                // Example: during the show run reversed is false, so an animated value of 0.6 sets
                // alpha 0.9; during the following dismiss run the same value sets alpha 0.6.
                alpha = reversed ? value : 1.5f - value;
                setWindowAlpha(alpha);
            }
        });
        alphaAnimator.setEndListener(new FloatAnimator.AnimatorEndListener() {
            @Override
            public void onEnd(Animator animation) {
                // Flipped only when a run completes, which is what makes the next show or dismiss
                // run go the opposite way.
                reversed = !reversed;
            }
        });
        alphaAnimator.start();
    }

    /**
     * A null or empty url shows the bundled placeholder drawable, and anything else is handed to
     * GlideLoader with the given context. Each call logs the url at error level through
     * FileLogger.
     */
    public void setImage(Context context, String url) {
        FileLogger.error("here2", ""+url);
        if (imageView != null) {
            FileLogger.error("here3", ""+url);
            if (TextUtils.isEmpty(url)) {
                FileLogger.error("here4", ""+url);
                imageView.setImageResource(2131624176);
            }else {
                GlideLoader.getInstance().loadImage(context,url,imageView);
            }
        }
    }

    private void setWindowAlpha(float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
        // The alpha applies to the whole activity window, not to the popup, which is a separate
        // window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
