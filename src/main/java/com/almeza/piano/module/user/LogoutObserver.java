/*
 * Handles the response to a logout request made from SettingActivity, showing a short toast on a
 * result and on an error. On success it clears the open id on the activity's user and saves that
 * user to UserCache. It then refreshes the activity's bind status and re-registers the login
 * listener with no callback.
 */
package com.almeza.piano.module.user;

import android.content.Context;

import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.UserCache;

import app.toast.ToastUtils2;

class LogoutObserver extends ApiDisposableObserver<BaseResponse> {

    final SettingActivity activity;

    LogoutObserver(SettingActivity activity, boolean isLoading) {
        super(isLoading);
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse result) {
        // A null or unsuccessful response leaves the cached user unchanged.
        if(result == null || !result.isSuccess()){
            ToastUtils2.showShort("");
            return;
        }
        ToastUtils2.showShort("");
        //成功登出之后，数据处理
        if(activity.userBean != null){
            activity.userBean.setHuaweiOpenId("");
            UserCache.setUser(activity.userBean);
        }

        activity.updateHuaweiBindStatus();
        // The null is cast to the callback type so the call resolves to the overload taking a
        // Context and that callback.
        HuaweiLoginHelper.registerHuaweiLoginListener((Context) activity, (lantavia.api.LoginCallback) null);

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        ToastUtils2.showShort("");
    }
}
