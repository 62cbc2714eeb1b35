package com.almeza.piano.module.user;

import com.almeza.piano.bean.LogoutBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;

class LogoutObserver2 extends ApiDisposableObserver<BaseResponse<LogoutBean>> {
    final UserPresenter owner;
    LogoutObserver2(UserPresenter owner, boolean showLoading) {
        super(showLoading);
        this.owner = owner;
    }

    @Override
    public void onResult(BaseResponse<LogoutBean> logoutBeanBaseResponse) {
        if (logoutBeanBaseResponse == null || !logoutBeanBaseResponse.isSuccess()) {
            return;
        }
        owner.handleLogout(logoutBeanBaseResponse.getResult());

    }
}
