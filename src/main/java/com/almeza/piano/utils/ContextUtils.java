/*
 * Reports whether a Context can still be used: null is rejected, an Activity counts only while
 * neither finishing nor destroyed, and every other Context type is accepted.
 */
package com.almeza.piano.utils;

import android.app.Activity;
import android.content.Context;

public class ContextUtils {

    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;  // Context 为 null, 视为无效
        }

        if (context instanceof Activity) {
            return isActivityAlive((Activity) context);
        }

        // 其他类型的 Context 始终视为有效
        return true;
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
