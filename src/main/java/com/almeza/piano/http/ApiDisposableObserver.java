/*
 * Base RxJava observer for API calls that routes each response by its server code. Success codes
 * go to the subclass's onResult. Session-invalid codes log the user out and restart the app, two
 * codes show a dialog on the current activity, and all other codes go to onRequestError plus a
 * toast. A loading dialog can be shown at start and is hidden after onNext or onError. onError and
 * the offline branch of onStart both end in onComplete, which is empty here so subclasses can use
 * it as one finishing hook.
 */
package com.almeza.piano.http;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.almeza.piano.base.ActivityStack;
import com.almeza.piano.base.App;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.PhoneUtil;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.widget.dialog.DualButtonDialog;
import com.almeza.piano.widget.dialog.MessageDialog;
import com.almeza.piano.widget.dialog.TipDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import lib.utils.core.log.FileLogger;

import io.reactivex.observers.DisposableObserver;
import app.toast.AppContextHolder;

public abstract class ApiDisposableObserver<T> extends DisposableObserver<T> {
    /**
     * Set by the constructor; decides whether onStart shows the loading dialog.
     */
    boolean needLoading;
    /**
     * Created on the first showLoading call and reused for the rest of this observer's life.
     */
    private TipDialog loading;

    public ApiDisposableObserver() {
        this(false);
    }

    public ApiDisposableObserver(boolean needLoading) {
        this.needLoading = needLoading;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needLoading) {
            showLoading();
        }
        // When offline, onComplete runs straight away so a subclass can finish with cached data;
        // the log message says as much.
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getAppContext())) {
            FileLogger.debug("ApiDisposableObserver", "无网络，读取缓存数据");
            onComplete();
            return;
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Logs the message, shows a generic failure toast, hides loading, then calls onComplete so
        // failures reach the same finishing hook.
        FileLogger.info("ApiDisposableObserver", e.getMessage());
        ToastUtils.showShort("网络请求失败,请检查网络");
        dismissLoading();
        onComplete();
    }

    @Override
    public void onNext(T response) {
        // The cast needs every T to be a BaseResponse; any other type throws ClassCastException
        // here.
        BaseResponse baseResponse = (BaseResponse) response;
        final int code = baseResponse.getCode();
        switch (code) {
            case CodeRule.CODE_200:
                onResult(response);
                break;
            // 160002015 is treated as success, exactly like 200.
            case CodeRule.CODE_160002015:
                onResult(response);
                break;
            // 401 and 1002 both mean the account was used elsewhere: stored user data is cleared,
            // the Retrofit client is recreated, analytics and the login SDK are reset, the app
            // restarts from the current activity, and a logout event is posted on RxBus.
            case CodeRule.CODE_401:
            case CodeRule.CODE_1002:
                //其他设备登录
                ToastUtils.showShort("你的账号已在其他设备登录,请重新登录");
                SharedPrefsManager.getInstance().clearUserData();
                RetrofitClient.reCreate();
                SensorsUtils.logoutSensors();
                HuaweiLoginHelper.initUnionSdk(App.getInstance());
                AppUtils.restartApp(ActivityStack.getInstance().currentActivity());
                RxBus.getInstance().post(new EventBean(EventBean.EVENT_LOGOUT, "other_login"));
                break;
            case CodeRule.CODE_1008:
                showDeviceLimitDialog(baseResponse.getMessage());
                break;
            case CodeRule.CODE_1004:
                showUnRegisterDialog(baseResponse.getMessage());
                break;
            // Any other code, including CODE_500, which has no case of its own, reaches
            // onRequestError before the server message is shown as a toast.
            default:
                onRequestError(response);
                ToastUtils.showShort(baseResponse.getMessage());
                break;
        }
        // Runs after every branch, including the logout branch.
        dismissLoading();
    }

    /**
     * Called only for codes 200 and 160002015.
     */
    public abstract void onResult(T result);

    /**
     * Empty by default; subclasses override it to react to codes that the switch does not handle.
     */
    public void onRequestError(T baseResponse) {
    }

    /**
     * Returns without showing anything if the top activity is not alive, since a dialog needs a
     * live window.
     */
    private void showUnRegisterDialog(String msg) {
        final Activity activity = ActivityStack.getInstance().currentActivity();
        if (!ContextUtils.isActivityAlive(activity)) {
            return;
        }
        final DualButtonDialog dialog = new DualButtonDialog(activity);
        dialog.setTitleText("温馨提示");
        dialog.setNegativeText("我知道了");
        dialog.setPositiveText("联系人工客服");
        dialog.setContentText(msg);
        // The positive button closes the dialog and opens the dialer with a fixed number; both
        // buttons report the click to analytics.
        dialog.setPositiveListener(v -> {
            dialog.dismiss();
            //确认启动拨号界面
            PhoneUtil.callPhone(activity, "10000000000");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.setNegativeListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.show();
    }

    private void showDeviceLimitDialog(String msg) {
        final Activity activity = ActivityStack.getInstance().currentActivity();
        if (!ContextUtils.isActivityAlive(activity)) {
            return;
        }
        // A plain message dialog with the server's text and no custom buttons.
        final MessageDialog dualButtonDialog = new MessageDialog(activity);
        dualButtonDialog.setMessageText(msg);
        dualButtonDialog.show();
    }

    private void dismissLoading() {
        // Exceptions from dismiss are ignored so that a dialog whose activity is already gone
        // cannot crash the callback.
        if (loading != null && loading.isShowing()) {
            try {
                loading.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The dialog is bound to the activity that is current at first use, and later calls reuse it.
     */
    private void showLoading() {
        if (loading == null) {
            loading = new TipDialog(ActivityStack.getInstance().currentActivity());
        }
        if (!loading.isShowing()) {
            try {
                loading.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Server result codes matched in onNext; only CODE_160002015 is public.
     */
    public static final class CodeRule {
        static final int CODE_200 = 200;
        static final int CODE_401 = 401;
        static final int CODE_1002 = 1002;
        static final int CODE_500 = 500;
        static final int CODE_1004 = 1004;
        static final int CODE_1008 = 1008;
        public static final int CODE_160002015 = 160002015;
    }
}
