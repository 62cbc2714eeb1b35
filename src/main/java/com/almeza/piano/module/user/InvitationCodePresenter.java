package com.almeza.piano.module.user;

import com.almeza.piano.bean.InvitationCodeBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import h.b.x.b.a;

public class InvitationCodePresenter {
    private InvitationCodeView invitationView;

    public InvitationCodePresenter(InvitationCodeView view) {
        invitationView = view;
    }

    public void loadInvitationCode(){

        RetrofitClient.getApiService().invitationCode()
                .subscribeOn(h.b.f0.a.b())
                .observeOn(a.a())
                .subscribe(new ApiDisposableObserver<BaseResponse<InvitationCodeBean>>(true) {
                    @Override
                    public void onResult(BaseResponse<InvitationCodeBean> response) {
                        invitationView.showInvitationCode(response.getResult().getInvitationCode());
                    }
                });
    }
}
