/*
 * Sends profile create, update and fetch requests through the shared Retrofit API service on the
 * IO scheduler and hands each reply to the ProfileView given to the constructor, on the Android
 * main thread. The create and update calls handle their reply the same way, which includes
 * starting a fresh user-info load, while the fetch passes the reply's payload to showProfile.
 */
package com.almeza.piano.module.user.archives;

import com.almeza.piano.bean.ProfileBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.user.ProfileView;
import com.almeza.piano.module.user.UserPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

public class ProfilePresenter {
    private ProfileView view;
    public ProfilePresenter(ProfileView view){
        this.view = view;
    }

    public void updateProfile2(Map<String,Object> params){
        RetrofitClient.getApiService().updateProfile(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiDisposableObserver<BaseResponse>(true) {
            @Override
            public void onResult(BaseResponse result) {
                view.showProfileError();
                // A new UserPresenter is built for each reply, so user info is reloaded after
                // every create or update response.
                new UserPresenter().loadUserInfo();
            }
        });
    }

    public void createProfile2(Map<String, Object> params) {
        RetrofitClient.getApiService().createProfile(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new ApiDisposableObserver<BaseResponse>(true) {
            @Override
            public void onResult(BaseResponse result) {
                view.showProfileError();
                // Same reply handling as updateProfile2, including the user-info reload.
                new UserPresenter().loadUserInfo();
            }
        });
    }

    public void fetchProfile() {
        RetrofitClient.getApiService().getProfile().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiDisposableObserver<BaseResponse<ProfileBean>>(true) {
            @Override
            public void onResult(BaseResponse<ProfileBean> result) {
                // The value from getResult goes to the view unchanged, with no null check here.
                view.showProfile(result.getResult());
            }
        });
    }
}
