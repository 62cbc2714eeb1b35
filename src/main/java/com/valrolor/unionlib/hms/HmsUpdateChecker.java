/*
 * Asks the app update client whether a newer version exists. When the reply intent carries an
 * ApkUpgradeInfo, it shows the update dialog and reports success. Any other reply reports failure
 * with the code and reason read from the intent.
 */
package com.valrolor.unionlib.hms;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.valrolor.unionlib.api.UpdateCallback;
import com.valrolor.unionlib.api.UpdateChecker;

import java.io.Serializable;

public class HmsUpdateChecker implements UpdateChecker {
    /**
     * @param context  调用本方法的activity的上下文
     * @param force    是否强制更新
     * @param callback 更新检查回调
     */
    @Override
    public void checkUpdate(final Context context, final boolean force, final UpdateCallback callback) {
        final AppUpdateClient client = JosApps.getAppUpdateClient(context);
        client.checkAppUpdate(context, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                // -2 stays the failure code only when the reply intent is null. Otherwise
                // failcause replaces it and defaults to -1 when the extra is absent, so an intent
                // with no extras yields onFailure(-1, null).
                int rtnCode = -2;
                String rtnMessage = "";
                if (intent != null) {
                    //升级失败错误码
                    int failcause = intent.getIntExtra("failcause", -1);
                    //升级失败错误信息
                    String failreason = intent.getStringExtra("failreason");
                    rtnCode = failcause;
                    // getStringExtra returns null for a missing extra, so onFailure can receive
                    // null here instead of the empty default.
                    rtnMessage = failreason;
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        // 当前版本检测出要升级，触发弹窗
                        client.showUpdateDialog(context, (ApkUpgradeInfo) info, force);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // Returning here keeps onFailure from also firing after onSuccess.
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFailure(rtnCode, rtnMessage);
                }
            }

            // The market and store error callbacks are empty, so those outcomes never reach the
            // UpdateCallback.
            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int i) {
            }

            @Override
            public void onUpdateStoreError(int i) {
            }
        });
    }
}
