/*
 * Stand-in for HMS JOS's entry point (com.huawei.hms.jos.JosApps), which no registry serves.
 * HMS Core is not rebuilt and is absent on this device: app initialisation (the HUAWEI ID
 * sign-in set-up) fails through the task's failure listener, and the update check answers that
 * there is no update. Answers are posted to the main thread, where HMS answers.
 */
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public final class JosApps {

    private static final String HMS_UNAVAILABLE = "HMS Core is not available on this device";

    private JosApps() {
    }

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient() {
            @Override
            public Task<Void> init(AppParams appParams) {
                return Task.fromException(new IllegalStateException(HMS_UNAVAILABLE));
            }
        };
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient() {
            private final Handler mainHandler = new Handler(Looper.getMainLooper());

            /**
             * Answers with an intent that holds no "updatesdk_update_info", which means no update.
             */
            @Override
            public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
                if (callBack == null) {
                    return;
                }
                final Intent intent = new Intent();
                intent.putExtra("failreason", "no update information: " + HMS_UNAVAILABLE);
                mainHandler.post(() -> callBack.onUpdateInfo(intent));
            }

            /**
             * There is no update dialog without HMS; the check above never offers an update.
             */
            @Override
            public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
            }
        };
    }
}
