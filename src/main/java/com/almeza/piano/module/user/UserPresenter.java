package com.almeza.piano.module.user;

import android.content.Intent;
import android.text.TextUtils;

import com.almeza.piano.base.App;
import com.almeza.piano.base.ActivityStack;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.LogoutBean;
import com.almeza.piano.bean.MsgCountBean;
import com.almeza.piano.bean.QrCodeInfoBean;
import com.almeza.piano.bean.SettingDetectBean;
import com.almeza.piano.bean.UserBaseInfo;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.bean.UserCenterBannerBean;
import com.almeza.piano.bean.UserGradeInfo;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.centralc.CentralCPresenter;
import com.almeza.piano.module.login.SplashLoginActivity;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.DualButtonDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.bugly.crashreport.CrashReport;

import app.toast.ToastUtils2;
import app.model.ModelUpdater;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */
public class UserPresenter {

    private UserCenterView userView;
    private UserInfoView infoView;
    private UserInfoUpdateView perfectInfoView;

    private QrCodeView qrCodeView;

    public UserPresenter() {
    }

    public UserPresenter(UserCenterView userView) {
        this.userView = userView;
        logoutDialog = new DualButtonDialog(ActivityStack.getInstance().currentActivity());
        logoutDialog.setTitleText("");
        logoutDialog.setContentText("确认要退出吗？");
        logoutDialog.setPositiveListener(v -> {
            logoutDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        logoutDialog.setNegativeListener(v -> {
            logoutDialog.dismiss();
            RetrofitClient.getApiService()
                    .logout()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new LogoutObserver2(this, true));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 处理退出登录的情况
     * @param result LogoutBean
     */
    public void handleLogout(LogoutBean result) {
        SharedPrefsManager.getInstance().clearAll();
        //重置隐私政策
        SharedPrefsManager.getInstance().putBoolean("privacy_agreement_show_dialog", true);

        SharedPrefsManager.getInstance().putString("record_list_refresh_home", "refresh");
        SharedPrefsManager.getInstance().putString("create_archives_refresh", "refresh");
        RetrofitClient.reCreate();
        SensorsUtils.logoutSensors();
        HuaweiLoginHelper.initUnionSdk(App.getInstance());
        if (result != null) {
            UserCache.setMusicLabel(result.getMusicLabel());
        }
        RxBus.getInstance().post(new EventBean(EventBean.EVENT_LOGOUT, "logout"));
        if (userView instanceof SettingActivity) {
            Intent intent = new Intent(((SettingActivity) userView).getApplicationContext(), SplashLoginActivity.class);
            intent.putExtra("formPageName", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((SettingActivity) userView).getApplicationContext().startActivity(intent);
            ((SettingActivity) userView).finish();
        }
        App.debugEnabled = true;
    }

    public UserPresenter(UserInfoView infoView) {
        this.infoView = infoView;
    }

    public UserPresenter(UserInfoUpdateView perfectInfoView) {
        this.perfectInfoView = perfectInfoView;
    }

    public UserPresenter(QrCodeView qrCodeView) {
        this.qrCodeView = qrCodeView;
    }

    private DualButtonDialog logoutDialog;

    public void showLogoutDialog() {
        logoutDialog.show();
    }

    /**
     * 请求手机验证码
     *
     * @param cellphone
     * @param countryCode
     */
    public void requestSmsCode(String cellphone, String countryCode) {
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("cellphone", cellphone);
        jsonParams.put("countryCode", countryCode);
        RetrofitClient.getApiService()
                .getSmsCode(jsonParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse baseResponse) {
                        userView.showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils2.showShort("");
                    }
                });
    }

    /**
     * 注销用户
     *
     * @param smsCode
     */
    public void unregister(String smsCode) {
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("smsCode", smsCode);
        RetrofitClient.getApiService()
                .getUserUnReg(jsonParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<LogoutBean>>() {
                    @Override
                    public void onResult(BaseResponse<LogoutBean> logoutBeanBaseResponse) {
                        if (logoutBeanBaseResponse != null && logoutBeanBaseResponse.isSuccess()) {
                            userView.showLogout(logoutBeanBaseResponse.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils2.showShort("");
                    }
                });
    }

    /**
     * 获取用户基本信息
     *
     */
    public void loadBaseInfo() {
        RetrofitClient.getApiService()
                .baseInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<UserBaseInfo>>() {
                    @Override
                    public void onResult(BaseResponse<UserBaseInfo> baseInfoBaseResponse) {
                        infoView.showBaseInfo(baseInfoBaseResponse.getResult());
                    }
                });
    }

    /**
     * 更新基本信息
     *
     * @param baseInfo
     */
    public void updateBaseInfo2(UserBaseInfo baseInfo) {

        RetrofitClient.getApiService()
                .updateBaseInfo(baseInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(true) {
                    @Override
                    public void onResult(BaseResponse baseResponse) {
                        infoView.onLoadFailed();
                    }
                });
    }

    /**
     * 加载年级信息
     *
     */
    public void loadGradeInfo() {
        RetrofitClient.getApiService()
                .gradeInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<UserGradeInfo>>() {
                    @Override
                    public void onResult(BaseResponse<UserGradeInfo> gradeInfoBaseResponse) {
                        infoView.showGradeInfo(gradeInfoBaseResponse.getResult());
                    }
                });
    }

    /**
     * 更新年级信息
     *
     * @param gradeInfo
     */
    public void updateGradeInfo2(Map<String, Object> gradeInfo) {
        RetrofitClient.getApiService()
                .updateGradeInfo(gradeInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(true) {
                    @Override
                    public void onResult(BaseResponse data) {
                        infoView.hideLoading();
                    }
                });
    }

    /**
     * 提交积分变化
     *
     * @param pointType
     */
    public void submitPoints2(int pointType) {
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("pointType", pointType);
        RetrofitClient.getApiService()
                .submitPoints(jsonParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse result) {

                    }
                });
    }

    /**
     * 处理用户信息 加载模型数据
     *
     * @param baseResponse
     */
    private static void handleUserLoaded(BaseResponse<UserBean> baseResponse) {
        if (baseResponse.isSuccess()) {
            UserBean result = baseResponse.getResult();
            if (result != null) {
                ModelUpdater.getInstance().start(App.getInstance().getApplicationContext());

                CentralCPresenter centralCPresenter = new CentralCPresenter(null);
                centralCPresenter.getCentralCInfo();
            }
        }
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        RetrofitClient.getApiService()
                .getUserInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext((BaseResponse<UserBean> t) -> handleUserLoaded(t))
                .subscribe(new ApiDisposableObserver<BaseResponse<UserBean>>() {
                    @Override
                    public void onResult(BaseResponse<UserBean> baseResponse) {
                        if (userView != null) {
                            userView.showUserInfo(baseResponse.getResult());
                        }
                        if (baseResponse.getResult() != null) {
                            UserCache.setUser(baseResponse.getResult());
                            SharedPrefsManager.getInstance().putLong("uid", baseResponse.getResult().getId());
                            SharedPrefsManager.getInstance().putString("uuid", baseResponse.getResult().getUuid());
                            CrashReport.setUserId(String.valueOf(baseResponse.getResult().getId()));
                            SensorsUtils.trackLogin(String.valueOf(baseResponse.getResult().getId()), "");
                            SensorsUtils.setUserProfile(baseResponse.getResult());
                        }
                        if (infoView != null) {
                            ((InputInfoActivity) infoView).trackBasicInfoPage();
                        }
                    }
                });
    }

    /**
     * 获取完善信息
     */
    public void loadPerfectInfo() {
        RetrofitClient.getApiService()
                .getUserPerfectInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext((BaseResponse<UserBean> t) -> handleUserLoaded(t))
                .subscribe(new ApiDisposableObserver<BaseResponse<UserBean>>() {
                    @Override
                    public void onResult(BaseResponse<UserBean> baseResponse) {
                        if (perfectInfoView != null) {
                            perfectInfoView.showUpdatedUser(baseResponse.getResult());
                        }
                        if (baseResponse.getResult() != null) {
                            UserCache.setUser(baseResponse.getResult());
                            SharedPrefsManager.getInstance().putLong("uid", baseResponse.getResult().getId());
                            SharedPrefsManager.getInstance().putString("uuid", baseResponse.getResult().getUuid());
                        }
                    }
                });
    }

    /**
     * 更新用户信息
     *
     * @param params
     */
    public void updateUserInfo2(Map<String, Object> params) {
        RetrofitClient.getApiService()
                .updateUserInfo(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(true) {
                    @Override
                    public void onResult(BaseResponse baseResponse) {
                        ToastUtils2.showShort("");
                        loadPerfectInfo();//信息修改时，再次加载个人信息
                        if (perfectInfoView != null && perfectInfoView instanceof PerfectInfoActivity) {
                            ((PerfectInfoActivity) perfectInfoView).finish();
                        }
                    }
                });
    }

    /**
     * 删除用户信息
     */
    public void deleteUserInfo() {
        RetrofitClient.getApiService()
                .delUserInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(true) {
                    @Override
                    public void onResult(BaseResponse baseResponse) {
                        if (perfectInfoView != null) {
                            perfectInfoView.delUserInfo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (perfectInfoView != null) {
                            perfectInfoView.onLogout();
                        }
                    }
                });
    }

    /**
     * 获取二维码信息
     */
    public void loadQrCode() {
        RetrofitClient.getApiService()
                .getQrCodeInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<QrCodeInfoBean>>() {
                    @Override
                    public void onResult(BaseResponse<QrCodeInfoBean> baseResponse) {
                        if (qrCodeView != null) {
                            qrCodeView.showQrCode(baseResponse.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (qrCodeView != null) {
                            qrCodeView.showQrCodeError(e);
                        }
                    }
                });
    }

    public void loadUserCenterBanner() {
        RetrofitClient.getApiService()
                .getUserCenterBanner()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<UserCenterBannerBean>>() {
                    @Override
                    public void onResult(BaseResponse<UserCenterBannerBean> baseResponse) {
                        if (userView != null && baseResponse != null) {
                            userView.showBanners(baseResponse.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * The address of the piano detection config (v1/index/pianoStatus), for the detection screen.
     */
    public void loadPianoConfig(androidx.core.util.Consumer<String> onConfig) {
        RetrofitClient.getApiService()
                .pianoDetectStatus()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<SettingDetectBean>>() {
                    @Override
                    public void onResult(BaseResponse<SettingDetectBean> baseResponse) {
                        if (baseResponse.getResult() != null) {
                            onConfig.accept(baseResponse.getResult().getPianoConfig());
                        }
                    }
                });
    }

    /**
     * 获取未读数
     */
    public void loadUnreadNum() {
        if (!TextUtils.isEmpty(SharedPrefsManager.getInstance().getSafeStringOrEmpty("uuid"))) {
            Map<String, Object> params = new HashMap<>();
            params.put("userUuid", SharedPrefsManager.getInstance().getSafeStringOrEmpty("uuid"));
            RetrofitClient.getApiService()
                    .getUnreadNum(params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiDisposableObserver<BaseResponse<MsgCountBean>>() {
                        @Override
                        public void onResult(BaseResponse<MsgCountBean> baseResponse) {
                            userView.showStatus(baseResponse.getResult().getNum());
                        }
                    });
        }
    }
}
