/*
 * Starts the JosApps client for an activity with the default account auth parameters and logs any
 * init failure.
 */
package com.valrolor.unionlib.hms;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.request.AccountAuthParams;

import com.valrolor.unionlib.api.UnionClient;

public class HmsClient implements UnionClient {

    @Override
    public void start(Activity activity) {
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM;
        // init returns a task that completes later. Its success listener does nothing, and a
        // failure is only logged under the HmsClient tag. So start returns before init finishes,
        // and the caller gets no result back.
        JosApps.getJosAppsClient(activity).init(new AppParams(authParams)).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("HmsClient", "JosApps init failed", e);
            }
        });
    }
}
