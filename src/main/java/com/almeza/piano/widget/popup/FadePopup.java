/*
 * Full-width, wrap-height popup that dims the host activity's window while shown and brightens it
 * again after dismissal; it closes on the cancel view or an outside touch. showAtLocation and the
 * dismiss listener both call startEnterAnimation, which drives a FloatAnimator whose updates write
 * the window alpha. The shared reversed flag is flipped in the end listener and decides whether a
 * run fades down or up, so each show and dismiss run relies on the previous run having finished.
 */
package com.almeza.piano.widget.popup;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.almeza.piano.R;
import com.almeza.piano.utils.FloatAnimator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FadePopup extends PopupWindow implements View.OnClickListener {
    View contentView;
    Activity activity;

    public FadePopup(Activity activity) {
        this.activity = activity;
        // Inflated without a parent, so the layout's root params are ignored and the popup size
        // comes from setWidth and setHeight below.
        contentView = LayoutInflater.from(activity).inflate(2131493406, null);
        contentView.findViewById(R.id.pop_cancel).setOnClickListener(this);
        ImageView imageView = (ImageView) contentView.findViewById(2131297117);
        setOutsideTouchable(true);
        setContentView(contentView);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(2131886867);
        // Dismissal replays the animation; because reversed was flipped when the show run ended,
        // this run moves the window alpha back toward 1.0.
        setOnDismissListener(() -> startEnterAnimation());
        alphaAnimator = new FloatAnimator();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the cancel view dismisses, but every click is still reported to the analytics
        // helper.
        if (v.getId() == R.id.pop_cancel) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private FloatAnimator alphaAnimator;//开关蒙版透明度动画

    /**
     * Last alpha written to the activity window, where 1.0 is fully opaque.
     */
    private float alpha = 1f;
    /**
     * Direction flag shared by show and dismiss runs: false maps the animated value v to 1.5 - v,
     * true uses v as is.
     */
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
                // With reversed false, a value of 0.5 gives alpha 1.0 and a value of 1.0 gives
                // 0.5, so the window darkens; once reversed, the same values give 0.5 and then
                // 1.0.
                alpha = reversed ? value : 1.5f - value;
                setWindowAlpha(alpha);
            }
        });
        alphaAnimator.setEndListener(new FloatAnimator.AnimatorEndListener() {
            @Override
            public void onEnd(Animator animation) {
                reversed = !reversed;
            }
        });
        alphaAnimator.start();
    }

    private void setWindowAlpha(float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
        // The dim-behind flag is added again on every update and is not cleared in this class.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
