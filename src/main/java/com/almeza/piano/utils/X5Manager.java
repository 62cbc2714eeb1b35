/*
 * Starts the Tencent X5 web engine once and can restart the "classroom" process after its core is
 * ready. initX5 sets coreInited when the core callback fires. restartClassroomProcess acts only
 * after that, and only while the persisted "restart_cr_pro" flag is true. After 500 ms it kills
 * the classroom process on the task executor, stores the flag as false, and a second later wakes
 * the process if it is not running.
 */
package com.almeza.piano.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.almeza.piano.executor.TaskDispatcher;
import com.almeza.piano.module.webview.ProxyProcessProvider;
import com.tencent.smtt.sdk.QbSdk;

import app.tbs.TbsConfig;

public class X5Manager {
    private static boolean initStarted, restartEnabled, restarting;
    /**
     * Volatile because the SDK callback and the executor thread write it while other threads read
     * it.
     */
    private static volatile boolean coreInited;

    public static void initX5(Context context) {
        // initStarted makes initialization one-shot; it is reset on a throw so that a later call
        // can try again.
        if (initStarted) return;
        initStarted = true;
        try {
            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean b) {

                }

                @Override
                public void onCoreInitFinished() {
                    synchronized (X5Manager.class) {
                        coreInited = true;
                    }
                }
            });
        } catch (Throwable e) {
            initStarted = false;
            e.printStackTrace();
        }
    }

    /**
     * Stops the TBS SDK from reading the Android id, device id and subscriber id.
     */
    public static void resetSdkSettings() {
        TbsConfig.setCanGetAndroidId(false);
        TbsConfig.setCanGetDeviceId(false);
        TbsConfig.setCanGetSubscriberId(false);
    }

    public static void restartClassroomProcess(Context context) {
        if (!coreInited)
            return;
        if (restarting)
            return;
        restarting = true;
        restartEnabled = SharedPrefsManager.getInstance().getBooleanOrDefault("restart_cr_pro", true);
        if (!restartEnabled)
            return;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> TaskDispatcher.getInstance().execute(() -> {
            try {
                // The process is found by the name "classroom"; -1 means it is not running, and in
                // that case the fields are left as they are.
                int pid = AppUtils.getProcessPid(context, "classroom");
                String current = "教室pid:" + pid;
                if (pid != -1) {
                    android.os.Process.killProcess(pid);
                    coreInited = false;
                    restarting = false;
                    restartEnabled = false;
                    //重启前，将该标记存sp
                    SharedPrefsManager.getInstance().putBoolean("restart_cr_pro", false);
                    // This runs on the main-looper Handler one second after the kill, and wakes
                    // the process only if it has not come back by itself.
                    handler.postDelayed(() -> {
                        if (!AppUtils.isClassroomRunning(context))
                            ProxyProcessProvider.wakeProcess(context);
                    }, 1000);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                restarting = false;
            }
        }), 500);
    }
}
