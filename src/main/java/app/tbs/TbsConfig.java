/*
 * Configures the Tencent X5 WebView SDK (QbSdk) and the platform WebView through reflective static
 * calls. invokeHidden makes each reflective call and swallows its own failures, so the setters'
 * catch blocks only see Class.forName failing.
 */
package app.tbs;

import android.os.Build;
import android.webkit.WebView;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.utils.TbsLog;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 腾讯内核配置
 */

public class TbsConfig {

    public static void initTbs(String uniRequestId) {
        // WebView.setDataDirectorySuffix exists only from API 28 on, so older devices skip it and
        // pass the suffix only to QbSdk.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                invokeHidden(WebView.class, "setDataDirectorySuffix", new Class[]{String.class}, uniRequestId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The same suffix goes to QbSdk under data_directory_suffix.
        HashMap<String, Object> map = new HashMap<>();
        map.put("data_directory_suffix", uniRequestId);
        QbSdk.initTbsSettings(map);
    }

    public static void setCanGetDeviceId(boolean flag) {
        try {
            Class<?> clazz = Class.forName("com.tencent.smtt.sdk.QbSdk");
            TbsConfig.invokeHidden(clazz, "canGetDeviceId", new Class[]{boolean.class}, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCanGetSubscriberId(boolean flag) {
        try {
            Class<?> clazz = Class.forName("com.tencent.smtt.sdk.QbSdk");
            TbsConfig.invokeHidden(clazz, "canGetSubscriberId", new Class[]{boolean.class}, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCanGetAndroidId(boolean flag) {
        try {
            Class<?> clazz = Class.forName("com.tencent.smtt.sdk.QbSdk");
            TbsConfig.invokeHidden(clazz, "canGetAndroidId", new Class[]{boolean.class}, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getMethod finds only public methods, including inherited ones; the null receiver means the
     * target must be static.
     */
    public static Object invokeHidden(Class<?> clazz, String methodName, Class<?>[] types, Object... param) {
        try {
            Method method = clazz.getMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, param);
        } catch (Throwable throwable) {
            // On any failure the error is recorded with TbsLog and printed, and null is returned,
            // the same result a void method gives.
            TbsLog.addLog(997, String.valueOf(throwable));
            throwable.printStackTrace();
        }
        return null;
    }
}
