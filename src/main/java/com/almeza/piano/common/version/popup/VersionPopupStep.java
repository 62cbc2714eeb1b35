/*
 * One step of the popup chain: it fetches the app version, decides whether to show an update
 * dialog and reports back to the controller. A shown dialog is handed to controller.setDialog so
 * the chain counts as busy; otherwise onComplete moves the chain on.
 */
package com.almeza.piano.common.version.popup;

import android.app.Activity;
import android.text.TextUtils;

import com.almeza.piano.bean.VersionBean;
import com.almeza.piano.common.version.popup.contract.ChainController;
import com.almeza.piano.common.version.popup.contract.ChainStep;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.widget.dialog.VersionUpdateDialog;

public class VersionPopupStep implements ChainStep {

    private VersionUpdateDialog dialog;

    @Override
    public void runStep(final Activity activity, final ChainController controller) {
        // Without a controller the result could not be reported nor the chain advanced, so nothing
        // is requested.
        if (controller == null) {
            return;
        }
        RetrofitClient.getApiService().getAppVersion()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<VersionBean>>() {
                    @Override
                    public void onResult(BaseResponse<VersionBean> response) {
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        VersionBean version = response.getResult();
                        if (version == null) {
                            return;
                        }

                        // Flag 0, or an indexPopup other than 1, means no popup; the step falls
                        // through to onComplete, which advances the chain.
                        if (version.getFlag() == 0 || version.getIndexPopup() != 1) {
                            return;
                        }
                        String updateStr = SharedPrefsManager.getInstance().getSafeStringOrEmpty("update_app_time_notice");
                        // For flag 1 the stored notice is split as time|version and the dialog is
                        // skipped when that time is under 72 hours old and the version equals
                        // getLastVersion. 72 * 60 * 60 * 1000 = 259,200,000 ms, so a notice
                        // 100,000,000 ms old for the same version suppresses it. Other non-zero
                        // flags skip this check.
                        if (version.getFlag() == 1) {
                            if (!TextUtils.isEmpty(updateStr) && updateStr.contains("|")) {
                                String[] spArray = updateStr.split("\\|");
                                if (System.currentTimeMillis() - Long.parseLong(spArray[0]) < 72 * 60 * 60 * 1000 && version.getLastVersion().equals(spArray[1])) {
                                    return;
                                }
                            }
                        }
                        dialog = new VersionUpdateDialog(activity);
                        dialog.setVersion(version);
                        // If show fails, dialog is reset to null so onComplete still advances the
                        // chain.
                        try {
                            dialog.show();
                            controller.setDialog(dialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The chain advances only when no dialog was shown; a shown dialog
                        // holds the chain at this step.
                        if (dialog == null) {
                            controller.next();
                        }
                    }
                });
    }
}
