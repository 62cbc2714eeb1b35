/*
 * Reports memory pressure to CrashReport. registerMemoryMonitor attaches a ComponentCallbacks2 to
 * the Application. onTrimMemory turns selected trim levels into an IllegalArgumentException whose
 * message adds a system and heap snapshot from buildMemoryInfo. The exception is posted as a
 * caught exception and never thrown. Each step catches and prints its own errors.
 */
package com.almeza.piano.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.text.format.Formatter;

import androidx.annotation.NonNull;

import com.tencent.bugly.crashreport.CrashReport;

public class MemoryMonitor {


    /**
     * 错误上报
     *
     * @param msg 错误信息
     */
    private static void reportMemoryWarning(Context context, String msg) {
        try {
            // The exception only carries the message and snapshot to CrashReport; it is not
            // thrown.
            IllegalArgumentException arg = new IllegalArgumentException(msg + buildMemoryInfo(context));
            CrashReport.postCatchedException(arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册内存监控组件
     */
    public static void registerMemoryMonitor(final Application application) {
        if (application == null) {
            return;
        }
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // The running-state levels below TRIM_MEMORY_MODERATE, as well as UI_HIDDEN and
                // BACKGROUND, are ignored. Only RUNNING_CRITICAL and the MODERATE and COMPLETE
                // levels are reported.
                if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
                    reportMemoryWarning(application, "前台运行，系统已杀大部分缓存进程\n");
                } else if (level >= TRIM_MEMORY_MODERATE) {
                    reportMemoryWarning(application, "后台运行,有被杀风险或即将被杀\n");
                }
            }

            // No action here; the interface requires this method.
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {

            }

            // No action here; the interface requires this method.
            @Override
            public void onLowMemory() {

            }
        });
    }


    /**
     * 收集系统内存和应用内存信息
     */
    private static String buildMemoryInfo(Context context) {
        if (context == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        ActivityManager.MemoryInfo memoryInfo = null;
        try {
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.append("\n--系统内存--\n");
        // If memoryInfo is null, a fixed "failed" text takes the place of the system figures.
        if (memoryInfo != null) {
            try {
                builder.append("可用内存:")
                        .append(Formatter.formatFileSize(context, memoryInfo.availMem))
                        .append("\n总内存:")
                        .append(Formatter.formatFileSize(context, memoryInfo.totalMem));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            builder.append("系统内存获取失败");
        }
        builder.append("\n--app内存--\n");
        Runtime runtime = Runtime.getRuntime();
        if (runtime != null) {
            try {
                // Heap figures: "已用" is total - free, and "剩余可用" is max - total + free. With max
                // 256 MB, total 100 MB and free 20 MB, these are 80 MB and 176 MB.
                long max = runtime.maxMemory();
                long total = runtime.totalMemory();
                long free = runtime.freeMemory();
                builder.append("最大可用:")
                        .append(Formatter.formatFileSize(context, max))
                        .append("\n已申请:")
                        .append(Formatter.formatFileSize(context, total))
                        .append("\n已用:")
                        .append(Formatter.formatFileSize(context, total - free))
                        .append("\n剩余可用:")
                        .append(Formatter.formatFileSize(context, max - total + free));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            builder.append("应用内存获取失败");
        }
        // All spaces are stripped, including the one Formatter places before the unit, so "1.5 GB"
        // becomes "1.5GB".
        return builder.toString().replace(" ", "");
    }


}
