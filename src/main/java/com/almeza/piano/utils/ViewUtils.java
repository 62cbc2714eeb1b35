package com.almeza.piano.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for tappable views: the view dims while a finger is down. Callers reach it under
 * several names, which all forward to applyTouchEffect.
 */
public class ViewUtils {
    private static final float PRESSED_ALPHA = 0.6f;

    /**
     * The touch listener only changes the alpha and never consumes the event, so clicks and the
     * view's own pressed state still work.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void applyTouchEffect(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(PRESSED_ALPHA);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    public static void applyClickEffect(View view) { applyTouchEffect(view); }

    public static void setClickFeedback(View view) { applyTouchEffect(view); }

    public static void applyStyle(View view) { applyTouchEffect(view); }

    public static void setButtonStyle(View view) { applyTouchEffect(view); }

    public static void animateView(View view) { applyTouchEffect(view); }

    public static void initView(View view) { applyTouchEffect(view); }

    public static void setupView(View view) { applyTouchEffect(view); }

    public static void applyRoundCorner(View view) { applyTouchEffect(view); }
}
