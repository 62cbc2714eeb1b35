/*
 * Loads the current user's invitation code on the io scheduler and hands the code string to the
 * InvitationCodeView on the main thread.
 */
package com.almeza.piano.module.user;

import com.almeza.piano.bean.InvitationCodeBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class InvitationCodePresenter {
    private InvitationCodeView invitationView;

    public InvitationCodePresenter(InvitationCodeView view) {
        invitationView = view;
    }

    public void loadInvitationCode(){

        RetrofitClient.getApiService().invitationCode()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<InvitationCodeBean>>(true) {
                    // Only success is handled; errors stay with the base observer, which is
                    // created with true here, and the view is not told about them.
                    @Override
                    public void onResult(BaseResponse<InvitationCodeBean> response) {
                        invitationView.showInvitationCode(response.getResult().getInvitationCode());
                    }
                });
    }
}
