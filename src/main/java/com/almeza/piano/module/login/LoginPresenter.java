/*
 * Sends login requests for three flows: SMS code, password, and phone binding of an external
 * sign-in. Each flow finishes through LoginObserver, which stores the token and registration flag,
 * rebuilds the HTTP client and records needCompleteInfo. It then calls onLoginSuccess, which
 * fetches and caches the user and picks the next screen from that flag. Results reach the screen
 * only through LoginView, on the main thread because of observeOn. needCompleteInfo is the state
 * the two steps share, so it is set before onLoginSuccess runs.
 */
package com.almeza.piano.module.login;

import android.text.TextUtils;

import com.almeza.piano.R;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.LoginBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Login by verification code or password, and the common finish of every login (also the Huawei
 * one): store the token, load the user, then close the screen or go on to complete the profile.
 */
public class LoginPresenter {
    /**
     * Login method labels sent with the login and login-failure tracking events.
     */
    private static final String METHOD_CODE = "验证码登陆";
    private static final String METHOD_PASSWORD = "密码登陆";
    private static final String METHOD_HUAWEI = "华为账号登陆";

    private final LoginView view;
    /** needCompleteInfo of the last login response; a Huawei login leaves it 0. */
    private boolean needCompleteInfo;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * Only success is acted on: startCountDown runs once the server accepts the request, and a
     * refusal starts no countdown.
     */
    public void sendVerCode(String phone, String countryCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("cellphone", phone);
        map.put("countryCode", countryCode);
        RetrofitClient.getApiService()
                .getSmsCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(true) {
                    @Override
                    public void onResult(BaseResponse response) {
                        view.startCountDown();
                    }
                });
    }

    /**
     * invitationCode may be empty; the server asks for one from new users only.
     */
    public void login(String countryCode, String phone, String code, String invitationCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("countryCode", countryCode);
        map.put("cellphone", phone);
        map.put("smsCode", code);
        // A null or empty invitation code leaves the key out of the request entirely.
        if (!TextUtils.isEmpty(invitationCode)) {
            map.put("invitationCode", invitationCode);
        }
        // The keyboard is hidden before the request goes out, as in the other two flows.
        view.hideKeyboard();
        RetrofitClient.getApiService()
                .login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginObserver(METHOD_CODE, phone));
    }

    public void loginWithPassword(String account, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        view.hideKeyboard();
        // The account need not be a phone number, so the observer gets no phone and the cached
        // phone stays as it was.
        RetrofitClient.getApiService()
                .loginX(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginObserver(METHOD_PASSWORD, null));
    }

    /**
     * Registers the Huawei account (authCode/openId of its sign-in) under the given phone, then
     * finishes the login like any other.
     */
    public void bindHuaweiPhone(String countryCode, String phone, String code, String authCode, String openId, String flag) {
        Map<String, Object> map = new HashMap<>();
        map.put("countryCode", countryCode);
        map.put("cellphone", phone);
        map.put("smsCode", code);
        map.put("authCode", authCode);
        map.put("openId", openId);
        map.put("flag", flag);
        view.hideKeyboard();
        RetrofitClient.getApiService()
                .registerAndBindHW(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginObserver(METHOD_HUAWEI, phone));
    }

    /**
     * The token of this login is stored already; loads the user and leaves the login screen.
     */
    public void onLoginSuccess(String loginMethod) {
        // Expects the token to be stored already; LoginObserver stores it and rebuilds the client
        // before calling this.
        RetrofitClient.getApiService()
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<UserBean>>() {
                    @Override
                    public void onResult(BaseResponse<UserBean> response) {
                        UserBean user = response.getResult();
                        // A null user skips caching and tracking, but the navigation below still
                        // happens.
                        if (user != null) {
                            UserCache.setUser(user);
                            SharedPrefsManager.getInstance().putLong("uid", user.getId());
                            SharedPrefsManager.getInstance().putString("uuid", user.getUuid());
                            SensorsUtils.trackLogin(String.valueOf(user.getId()), loginMethod);
                            SensorsUtils.setUserProfile(user);
                        }
                        // The LoginObserver that called this set needCompleteInfo just before; a
                        // direct call reuses the value from the last login.
                        if (needCompleteInfo) {
                            // The profile screens post EVENT_LOGIN when they are done.
                            view.goToSelectInstruments();
                        } else {
                            // Subscribers to EVENT_LOGIN, such as the home screen's tabs, are told
                            // before this screen closes.
                            RxBus.getInstance().post(new EventBean(EventBean.EVENT_LOGIN, "login"));
                            view.closeActivity();
                        }
                    }
                });
    }

    /**
     * Shared result handler of the three login calls. loginMethod labels the tracking events, and
     * phone, when it is non-empty, is cached as the user's phone.
     */
    private class LoginObserver extends ApiDisposableObserver<BaseResponse<LoginBean>> {
        private final String loginMethod;
        private final String phone;

        LoginObserver(String loginMethod, String phone) {
            super(true);
            this.loginMethod = loginMethod;
            this.phone = phone;
        }

        @Override
        public void onResult(BaseResponse<LoginBean> response) {
            LoginBean bean = response.getResult();
            // A success response without a body counts as a failed login.
            if (bean == null) {
                view.showTips(R.string.login_failed);
                return;
            }
            // The order is fixed: the token is stored, the client is rebuilt, and only then does
            // onLoginSuccess request the user.
            SharedPrefsManager.getInstance().putString("token", bean.getJwtToken());
            // Only isRegister 1 is stored as registered; every other value stores false.
            SharedPrefsManager.getInstance().putBoolean("isRegister", bean.getIsRegister() == 1);
            RetrofitClient.reCreate();
            if (!TextUtils.isEmpty(phone)) {
                UserCache.setPhone(phone);
            }
            // Only 1 means the profile is incomplete; any other value sends the user straight back
            // to where they came from.
            needCompleteInfo = bean.getNeedCompleteInfo() == 1;
            onLoginSuccess(loginMethod);
        }

        @Override
        public void onRequestError(BaseResponse<LoginBean> response) {
            // A server refusal is tracked with the server's message as the reason.
            SensorsUtils.trackLoginFailed(loginMethod, response.getMessage());
            view.showTips(R.string.login_failed);
        }

        @Override
        public void onError(Throwable e) {
            // The base handling runs first; the failure is then tracked as a network error, and no
            // login tip is shown from here.
            super.onError(e);
            SensorsUtils.trackLoginFailed(loginMethod, "网络异常");
        }
    }
}
