/*
 * Keeps the screen on for at most one activity: attach clears the previous activity's flag before
 * setting its own. Clearing is skipped when the activity is already collected or has no window.
 */
package com.almeza.piano.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * 教室页面会话：教室打开期间保持屏幕常亮，关闭时恢复。同一时间只记一个教室页面（弱引用）。
 */
public class ClassroomSessionUtils {
    private static WeakReference<Activity> current;

    public static void attach(Activity activity) {
        detach();
        current = new WeakReference<>(activity);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void detach() {
        Activity activity = current != null ? current.get() : null;
        current = null;
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
