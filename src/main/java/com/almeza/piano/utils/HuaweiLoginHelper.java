/*
 * Wraps an account login SDK that is active for one distribution channel only. Every public entry
 * point first calls isHuaweiChannel and returns without doing anything on other channels.
 * loginWithHuaweiFlag starts the login through LoginManager. On success, handleHuaweiAuth sends
 * the auth code, account flag and openId to queryBindInfo. It stores the returned JWT, rebuilds
 * the Retrofit client, and then either reports success to the presenter or opens
 * BindPhoneActivity. The channel id is read once and cached in a static field.
 */
package com.almeza.piano.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valrolor.unionlib.UnionSdk;
import com.valrolor.unionlib.auth.OneKeyAuthManager;
import com.valrolor.unionlib.callback.UpdateCallback;
import com.almeza.piano.bean.BindInfoBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.login.BindPhoneActivity;
import com.almeza.piano.module.login.LoginPresenter;
import com.almeza.piano.module.login.OneKeyLoginActivity;

import lantavia.LoginManager;
import lantavia.api.LoginCallback;
import lantavia.api.LoginDataCallback;

import app.toast.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 华为账号登陆
 *
 */
public class HuaweiLoginHelper {

    public static String splashFlagKey = "splashFlag";
    /**
     * Cached channel id; an empty value means it has not been read yet.
     */
    private static String loginType = "";

    /**
     * 初始化方法
     */
    public static void initUnionSdk(Context context) {
        if (!isHuaweiChannel(context)) {
            return;
        }
        LoginManager.getInstance().signOut2(context);

    }

    /**
     * 调取 华为账号一键登陆
     */
    public static void startOneKeyLogin(Activity context) {
        if (!isHuaweiChannel(context)) {
            return;
        }
        UnionSdk.init(context);
    }

    /**
     * 华为账号处理
     */
    private static void handleHuaweiAuth(Activity context, Map<String, Object> data, String flag, LoginPresenter presenter) {
        if (!isHuaweiChannel(context)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // String.valueOf turns a missing map entry into the text "null", and that text is sent as
        // is.
        String authCode = String.valueOf(data.get("serverAuthCode"));
        String accountFlag = String.valueOf(data.get("accountFlag"));
        String openId = String.valueOf(data.get("openId"));
        params.put("authCode", authCode);
        params.put("accountFlag", accountFlag);
        params.put("openId", openId);
        // The request runs on the IO scheduler, and its callbacks run on the Android main thread.
        RetrofitClient.getApiService().queryBindInfo(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<BindInfoBean>>(false) {
                    @Override
                    public void onResult(BaseResponse<BindInfoBean> response) {
                        if (response != null && response.getResult() != null) {
                            BindInfoBean infoBean = response.getResult();
                            // The JWT is saved under "token" before RetrofitClient.reCreate runs,
                            // whether or not the account is bound.
                            SharedPrefsManager.getInstance().putString("token", infoBean.getJwtToken());
                            RetrofitClient.reCreate();
                            if (infoBean.isBind()) {
                                if (presenter != null) {
                                    presenter.onLoginSuccess("华为账号登陆");
                                }
                            } else {
                                //未绑定手机号,跳转到绑定页面
                                Intent intent = new Intent(context, BindPhoneActivity.class);
                                intent.putExtra("authCode", authCode);
                                intent.putExtra("openId", openId);
                                intent.putExtra("flag", flag);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                if (context instanceof OneKeyLoginActivity) {
                                    ((OneKeyLoginActivity) context).initView();
                                } else {
                                    context.finish();
                                }
                            }
                        } else {
                            ToastUtils2.showShort("账号信息获取失败!");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // After the base handling, a network error is tracked as a login failure
                        // with a fixed reason.
                        SensorsUtils.trackLoginFailed("华为账号登陆", "网络异常");
                    }

                    @Override
                    public void onNext(BaseResponse<BindInfoBean> t) {
                        super.onNext(t);
                        // Any response whose code is not 200 is tracked as a login failure, using
                        // the server's message.
                        if (t.getCode() != 200) {
                            SensorsUtils.trackLoginFailed("华为账号登陆", t.getMessage());
                        }
                    }
                });

    }


/**
 * 请求一键登录
 */
    public static void requestOneKeyAuth(Context context, boolean isImmersive, UpdateCallback callBack) {
        if (!isHuaweiChannel(context)) {
            return;
        }
        OneKeyAuthManager.getInstance().requestAuth(context,isImmersive,callBack);
    }
/**
 * 注册用户访问授权结果监听器。
 */
public static void registerHuaweiAuthListener(Context context, LoginDataCallback loginDataCallback) {
    if (!isHuaweiChannel(context)) {
        return;
    }
    // Despite the method name, this starts LoginManager.login; the result arrives through
    // loginDataCallback.
    LoginManager.getInstance().login(context, loginDataCallback);
}

/**
 * 注册用户登录结果监听器。
 */
public static void registerHuaweiLoginListener(Context context, LoginCallback loginCallback) {
    if (!isHuaweiChannel(context)) {
        return;
    }
    // Passes the callback to LoginManager.revoke.
    LoginManager.getInstance().revoke(context, loginCallback);
}

    /**
     * 校验当前渠道是否华为
     */
    public static boolean isHuaweiChannel(Context context) {
        // The channel id is fetched only while the cache is empty; an empty result is fetched
        // again on the next call.
        if (TextUtils.isEmpty(loginType)) {
            loginType = NetworkUtils.getChannelId(context);
        }
        // Only an exact match with "1002" counts; equals returns false when loginType is null.
        return "1002".equals(loginType);
    }

    /**
     * 华为登陆
     */
    public static void loginWithHuawei(Activity context,LoginPresenter presenter) {
        // Uses an empty flag, which is passed on to BindPhoneActivity if the account is unbound.
        loginWithHuaweiFlag(context,"", presenter);
    }

/**
 * 华为登陆
 */
 public static void loginWithHuaweiFlag(Activity context, String flag, LoginPresenter presenter) {
     if (!isHuaweiChannel(context)) {
         return;
     }
     registerHuaweiAuthListener(context, new LoginDataCallback() {
         @Override
         public void onSuccess(Map<String, Object> data) {
             // A null data map shows a failure toast; otherwise the map goes to handleHuaweiAuth
             // with the caller's flag and presenter.
             if(data!=null){
                 handleHuaweiAuth(context,data,flag, presenter);
             }else{
                 ToastUtils2.showShort("华为账号登录失败!");
             }

         }
         @Override
         public void onError(int errorCode, String errMsg) {
             String str = "authCode code:" + errorCode + " errMsg:" +errMsg;
             // The user sees the same generic toast for every errorCode.
             ToastUtils2.showShort("华为账号登录失败!");
         }
     });

 }




}
