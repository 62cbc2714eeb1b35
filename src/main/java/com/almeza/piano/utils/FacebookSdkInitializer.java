/*
 * Calls two static Facebook SDK entry points through reflection, and only when the channel id from
 * NetworkUtils equals "1010". sdkInitialize runs first, then activateApp. findMethod looks each
 * method up by class name and parameter types and returns null on any lookup failure. invokeMethod
 * skips a null method and prints any invocation error, so a missing SDK class only produces stack
 * traces and startup continues.
 */
package com.almeza.piano.utils;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class FacebookSdkInitializer {

    public static void initSdks(Application application) {
        String channelId = NetworkUtils.getChannelId(application);
        if ("1010".equals(channelId)) {
            Method sdkInitialize = findMethod(
                    "com.facebook.FacebookSdk",
                    "sdkInitialize",
                    Context.class
            );
            invokeMethod(null, sdkInitialize, application);

            Method activateApp = findMethod(
                    "com.facebook.appevents.AppEventsLogger",
                    "activateApp",
                    Application.class
            );
            invokeMethod(null, activateApp, application);
        }
    }

    private static Method findMethod(String className, String methodName, Class<?>... paramTypes) {
        try {
            Class<?> clazz = Class.forName(className);
            return clazz.getDeclaredMethod(methodName, paramTypes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void invokeMethod(Object target, Method method, Object... args) {
        if (method != null) {
            try {
                method.setAccessible(true);
                method.invoke(target, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
