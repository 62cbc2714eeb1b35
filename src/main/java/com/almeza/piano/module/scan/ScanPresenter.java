/*
 * Sends the two scan-screen API requests, following a scanned student and fetching the invite QR
 * code. Each runs on the io scheduler and delivers its result to a callback on the Android main
 * thread. Each constructor stores only one callback, so an instance should only call the method
 * that matches the callback it was built with.
 */
package com.almeza.piano.module.scan;

import com.almeza.piano.bean.InvitedQrCodeBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

public class ScanPresenter {

    private InvitedQrCodeCallback invitedQrCodeCallback;
    private FollowStudentCallback followCallback;

    public ScanPresenter(FollowStudentCallback followCallback) {
        this.followCallback = followCallback;
    }

    /** 关注二维码扫描的学生 */
    public void followStudent2(Map<String, Object> params){
        RetrofitClient.getApiService().followStudent(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(false) {
                    @Override
                    public void onResult(BaseResponse baseResponse) {
                        // The response body is not read; the callback only learns that a result
                        // arrived.
                        followCallback.onSuccess();
                    }
                });
    }

    public ScanPresenter(InvitedQrCodeCallback invitedQrCodeCallback) {
        this.invitedQrCodeCallback = invitedQrCodeCallback;
    }

    /** 加载邀请二维码 */
    public void loadInvitedQrCode(){
        RetrofitClient.getApiService().getInvitedQrCode()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<InvitedQrCodeBean>>(false) {
                    @Override
                    public void onResult(BaseResponse<InvitedQrCodeBean> baseResponse) {
                        // Hands over baseResponse.getResult() as is, without a null check.
                        invitedQrCodeCallback.onInvitedQrCodeLoaded(baseResponse.getResult());
                    }
                });
    }
}
