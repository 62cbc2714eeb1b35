package com.almeza.piano.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.almeza.piano.base.App;
import com.almeza.piano.module.guide.SplashActivity;
import com.almeza.piano.module.login.SplashLoginActivity;

import app.toast.AppContextHolder;

import java.io.FileInputStream;
import java.util.List;

/**
 * App-wide helpers: login gate, process and package information, and small text helpers for
 * tracking values. Several callers reach the same helper under different names; those names are
 * kept as one-line forwards to a single implementation.
 */
public class AppUtils {
    /** Set by a voice-task deep link; the recognition page then passes voiceTaskId on. */
    public static boolean voiceTaskEnabled;
    public static String voiceTaskId;
    /** Classroom state cleared when the room is left. */
    public static String pendingText = "";
    public static boolean pendingFlag;

    // ---- login ----

    /** Logged in means a login token is stored. */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(SharedPrefsManager.getInstance().getSafeStringOrEmpty("token"));
    }

    public static boolean isLoggedIn(Context context) {
        return isLoggedIn();
    }

    /**
     * True when logged in. Otherwise, when openLogin is set, opens the login page with source as
     * its entrance, and returns false.
     */
    public static boolean checkLogin(Context context, String source, boolean openLogin) {
        if (isLoggedIn()) {
            return true;
        }
        if (openLogin) {
            goLogin(context, source);
        }
        return false;
    }

    public static boolean checkLogin(Context context, String source) {
        return checkLogin(context, source, true);
    }

    public static boolean checkLogin(Context context) {
        return checkLogin(context, "", true);
    }

    public static boolean checkAccess(Context context, String source) { return checkLogin(context, source); }

    public static boolean checkPermission(Context context, String source) { return checkLogin(context, source); }

    public static boolean checkAction(Context context, String source) { return checkLogin(context, source); }

    public static boolean canEnter(Context context, String source) { return checkLogin(context, source); }

    public static boolean requireLogin(Context context, String source) { return checkLogin(context, source); }

    public static boolean checkLoginWithSource(Context context, String source) { return checkLogin(context, source); }

    public static boolean checkAvailable(Context context) { return checkLogin(context); }

    /** Opens the login page; entrance is passed on as the page's source ("formPageName"). */
    public static void goLogin(Context context, String entrance) {
        if (context == null) {
            context = AppContextHolder.getAppContext();
        }
        Intent intent = new Intent(context, SplashLoginActivity.class);
        intent.putExtra("formPageName", entrance == null ? "" : entrance);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openLoginPage(Context context, String entrance) { goLogin(context, entrance); }

    public static void setEntrance(Context context, String entrance) { goLogin(context, entrance); }

    /** Starts the app again from the splash screen in a fresh task. */
    public static void restartApp(Activity activity) {
        Context context = activity != null ? activity : App.getInstance();
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // ---- processes ----

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] > 0) {
                end++;
            }
            return new String(buffer, 0, end);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCurrentProcessName() { return getProcessName(); }

    /** The pid of this app's process named "<package>:suffix", or -1 when it is not running. */
    public static int getProcessPid(Context context, String suffix) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName != null && info.processName.endsWith(":" + suffix)) {
                    return info.pid;
                }
            }
        }
        return -1;
    }

    /** Whether the classroom process (the proxy process ProxyProcessProvider wakes) runs. */
    public static boolean isClassroomRunning(Context context) {
        return getProcessPid(context, "classroom") != -1;
    }

    public static boolean isProxyProcess(Context context) { return isClassroomRunning(context); }

    public static boolean isAppRunning(Context context) { return isClassroomRunning(context); }

    /** Whether this app's own process is the foreground one. */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String name = context.getApplicationInfo().processName;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(name)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isActivityAlive(Activity activity) { return ContextUtils.isActivityAlive(activity); }

    public static boolean isNetworkAvailable(Context context) { return NetworkUtils.isNetworkConnected(context); }

    // ---- package ----

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppPackageName(Context context) { return getPackageName(context); }

    /** The versionName of this package, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) { return getVersionName(context); }

    /** A large or extra-large screen counts as a pad. */
    public static boolean isPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // ---- outside pages ----

    /** Opens url in the system browser (or whichever app handles it). */
    public static void openExternalUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openDownloadPath(Context context, String url) { openExternalUrl(context, url); }

    /** This app's page in the system settings, where permissions are granted. */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- tracking values ----

    /** Tracking properties take "" in place of a missing name. */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String escapeText(String text) { return nullToEmpty(text); }

    public static String formatText(String text) { return nullToEmpty(text); }

    public static String formatName(String text) { return nullToEmpty(text); }

    public static String encodeValue(String text) { return nullToEmpty(text); }
}
