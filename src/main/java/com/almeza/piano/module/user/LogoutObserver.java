package com.almeza.piano.module.user;

import android.content.Context;

import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.utils.ThirdLoginUtils;
import com.almeza.piano.utils.UserCache;

import app.toast.b;

class LogoutObserver extends ApiDisposableObserver<BaseResponse> {

    final SettingActivity activity;

    LogoutObserver(SettingActivity activity, boolean isLoading) {
        super(isLoading);
        this.activity = activity;
    }

    @Override
    public void onResult(BaseResponse result) {
        if(result == null || !result.isSuccess()){
            b.b("");
            return;
        }
        b.b("");
        //成功登出之后，数据处理
        if(activity.userBean != null){
            activity.userBean.setHuaweiOpenId("");
            UserCache.setUser(activity.userBean);
        }

        activity.refreshAccountView();
        ThirdLoginUtils.registerHuaweiLoginListener((Context) activity, (f.f.a.c.b) null);

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        b.b("");
    }
}
