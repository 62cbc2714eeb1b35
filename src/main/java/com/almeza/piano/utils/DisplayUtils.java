/*
 * Converts between dp and px using the app context's display density, and reads screen width,
 * height and dimension resources in pixels. The dp helpers and getDimenPixelSize take no Context
 * and rely on AppContextHolder, while the screen-size helpers use the Context passed in.
 */
package com.almeza.piano.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.toast.AppContextHolder;

public class DisplayUtils {

    /**
     * 将dp转换为px。
     *
     * @param dpValue dp值。
     * @return 返回转换后尺寸。
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative input: at
        // density 2.75, 10dp gives 27.5 + 0.5 = 28.0, so 28px.
        final float scale = AppContextHolder.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将px转换为dp。
     *
     * @param pxValue px值。
     * @return 返回转换后尺寸。
     */
    public static int px2dp(float pxValue) {
        final float scale = AppContextHolder.getAppContext().getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28px at density 2.75 is 10.18 + 0.5 = 10.68, truncated to
        // 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getDimenPixelSize(int resId) {
        return AppContextHolder.getAppContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * 获取屏幕尺寸
     *
     * @return 屏幕尺寸，[0]——宽，[1]——高
     */
    public static int[] getScreenSize(Context context) {

        int screenWidth;
        int screenHeight;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the window manager's default display, not from the Context's resources as
        // getScreenWidth and getScreenHeight do.
        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        int[] screens = new int[2];
        screens[0] = screenWidth;
        screens[1] = screenHeight;
        return screens;

    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

}
