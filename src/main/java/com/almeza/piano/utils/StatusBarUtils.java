package com.almeza.piano.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon tint of an activity window. The app's default bar is white with dark
 * icons. Several callers reach the same operation under different names; those names forward to
 * one implementation.
 */
public class StatusBarUtils {

    /** The app's default bar: white, with dark icons. */
    public static void apply(Activity activity) {
        setStatusBarColor(activity, Color.WHITE);
        setStatusBarLight(activity);
    }

    public static void init(Activity activity) { apply(activity); }

    public static void initStatusBar(Activity activity) { apply(activity); }

    public static void setStatusBar(Activity activity) { apply(activity); }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setColor(Activity activity, int color) { setStatusBarColor(activity, color); }

    /** Content is laid out under a transparent bar. */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    public static void setTransparent(Activity activity) { setTransparentStatusBar(activity); }

    /** Dark icons, for a light bar. */
    public static void setStatusBarLight(Activity activity) {
        setLightIcons(activity, false);
    }

    public static void setLightMode(Activity activity) { setStatusBarLight(activity); }

    /** Light icons, for a dark bar. */
    public static void setStatusBarDark(Activity activity) {
        setLightIcons(activity, true);
    }

    private static void setLightIcons(Activity activity, boolean lightIcons) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightIcons) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
