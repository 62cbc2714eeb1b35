/*
 * Drives the account settings screen. initViews binds the dialogs, switches and the Huawei,
 * light-bar and version rows, and creates the presenters. onResume then reloads the user status
 * and the piano config that later taps use. Presenter results come back through the UserCenterView
 * and CentralCContract.View callbacks at the end of the class. userBean is shared by most
 * handlers: it is read from UserCache in initView and again in refreshLightBarInfo. userPresenter
 * is created in initViews and used unguarded in onResume, so initViews has to run before the first
 * resume.
 */
package com.almeza.piano.module.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.renratra.pnlclass.bean.ReceiveModeBean;
import com.renratra.pnlclass.specx.SpecXRecordManager;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.LightBarInfo;
import com.almeza.piano.bean.LogoutBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.bean.UserCenterBannerBean;
import com.almeza.piano.bean.UserStatus;
import com.almeza.piano.bean.VersionBean;
import com.almeza.piano.common.version.VersionCallback;
import com.almeza.piano.common.version.VersionFetcher;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.book.PianoCalibrationActivity;
import com.almeza.piano.module.centralc.CentralCContract;
import com.almeza.piano.module.centralc.CentralCPresenter;
import com.almeza.piano.module.centralc.CentralCViewUtils;
import com.almeza.piano.module.koto.KotoDetectionActivity;
import com.almeza.piano.module.piano.LightBarDetectionActivity;
import com.almeza.piano.module.piano.PianoDetectionActivity;
import com.almeza.piano.module.rank.RankPresenter;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.CacheUtil;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.LightBarUtil;
import com.almeza.piano.utils.PhoneUtil;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.DualButtonDialog;
import com.almeza.piano.widget.dialog.NetworkCheckDialog;
import com.almeza.piano.widget.dialog.PerformanceTestDialog;
import com.almeza.piano.widget.dialog.PromptDialog;
import com.almeza.piano.widget.dialog.TipDialog;
import com.almeza.piano.widget.dialog.VerifyCodeDialog;
import com.almeza.piano.widget.dialog.VersionUpdateDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import lantavia.api.LoginDataCallback;

import com.uber.autodispose.AutoDispose;

import app.toast.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseVActivity implements UserCenterView, CentralCContract.View {
    @BindView(R.id.rl_hint)
    RelativeLayout rlHint;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_light_bar_detection)
    RelativeLayout rlLightBarDetection;
    @BindView(R.id.rl_ko_to_detection)
    RelativeLayout rlKoToDetection;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.rl_model)
    RelativeLayout rlModel;
    @BindView(R.id.switch_model)
    SwitchCompat switchModel;
    @BindView(R.id.tv_first_version)
    TextView tvFirmVersion;
    @BindView(R.id.rl_light_bar_update)
    RelativeLayout rlLightBarUpdate;
    @BindView(R.id.rl_recognize)
    RelativeLayout rlRecognize;
    @BindView(R.id.switch_recognize)
    SwitchCompat switchRecognize;
    @BindView(R.id.bt_detection)
    RelativeLayout btDetection;
    RelativeLayout rlPerformance;
    @BindView(R.id.bt_center_c)
    RelativeLayout btCenterC;
    /**
     * Last rank state reported by updateRankStatus; setRankEnabled compares against it to decide
     * whether the "enabled" toast is shown.
     */
    boolean rankEnabled;
    /**
     * Light-bar info loaded from SharedPrefsManager under "key_light_bar_info"; it is the baseline
     * passed to LightBarUtil.checkUpgrade.
     */
    private LightBarInfo currentLightBarInfo;
    /**
     * Holds the newest complete LightBarInfo received over RxBus; incomplete events never replace
     * it.
     */
    private LightBarInfo latestLightBarInfo;


    /**
     * Its negative button clears the cache and its positive button only closes it; see initViews.
     */
    DualButtonDialog cacheDialog;
    @BindView(R.id.tv_hw_bind_status)
    TextView tvHWBindStatus;
    @BindView(R.id.rl_hw_bind)
    RelativeLayout mRlHWBind;

    UserPresenter userPresenter;
    RankPresenter rankPresenter;
    VerifyCodeDialog verifyCodeDialog;
    VersionFetcher versionFetcher;
    VersionUpdateDialog versionUpdateDialog;
    @BindView(R.id.switch_rank)
    SwitchCompat switchRank;
    /**
     * Current user from UserCache; while it is null, the unregister, performance and Huawei-bind
     * actions treat the user as absent or unbound.
     */
    UserBean userBean;

    /**
     * Filled asynchronously from onResume, so it is still null if the performance row is tapped
     * before the load returns.
     */
    String pianoConfig;
    /**
     * Set by loadUserStatus; while null, the message-settings page receives pushOpen = -1.
     */
    private UserStatus userStatus;
    /**
     * Only created when the music label is 1; otherwise it stays null and light-bar update taps do
     * nothing.
     */
    private TipDialog tipDialog;

    /**
     * 用户是否在华为处进行过绑定
     */
    private boolean isHuaweiBound() {
        // A null user or an empty openId both count as unbound, so the row then offers binding.
        return userBean != null && !TextUtils.isEmpty(userBean.getHuaweiOpenId());
    }

    /**
     * 更新华为账号的绑定状态
     */
    void updateHuaweiBindStatus() {
        // The label names the action a tap will take: bound users see the unbind text, everyone
        // else the bind text.
        if (isHuaweiBound()) {
            tvHWBindStatus.setText("解除绑定");
        } else {
            tvHWBindStatus.setText("点此绑定");
        }
    }

    @SuppressLint("AutoDispose")
    private void bindHuaweiAccount() {
        // Chain: the Huawei auth callback supplies the account data, the backend bind call is
        // posted, and on success the openId is written to the cached user so isHuaweiBound flips
        // to true.
        HuaweiLoginHelper.registerHuaweiAuthListener(this, new LoginDataCallback() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                if (data == null) {
                    ToastUtils2.showShort("绑定失败!");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                final String openId = (String) data.get("openId");
                map.put("accountFlag", data.get("accountFlag"));
                // The SDK's serverAuthCode is sent under the request key authCode, while
                // accountFlag and openId keep their names.
                map.put("authCode", data.get("serverAuthCode"));
                map.put("openId", openId);

                // The request runs on the IO scheduler and delivers on the main thread, because
                // the result handlers show toasts and update tvHWBindStatus.
                RetrofitClient.getApiService().bindHWAccount(map)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiDisposableObserver<BaseResponse>(true) {
                            @Override
                            public void onResult(BaseResponse baseResponse) {
                                if (baseResponse == null || !baseResponse.isSuccess()) {
                                    ToastUtils2.showShort("绑定失败!");
                                    return;
                                }

                                // Storing the openId in both the field and UserCache keeps the row
                                // correct now and when the screen is next opened; if userBean is
                                // null the label still reads as unbound.
                                if (userBean != null) {
                                    userBean.setHuaweiOpenId(openId);
                                    UserCache.setUser(userBean);
                                }
                                ToastUtils2.showShort("绑定成功!");
                                updateHuaweiBindStatus();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // The base observer's error handling runs first, then the user
                                // sees the same failure toast as for a rejected response.
                                super.onError(throwable);
                                ToastUtils2.showShort("绑定失败!");
                            }
                        });
            }

            @Override
            public void onError(int errorCode, String errorReason) {
                ToastUtils2.showShort("绑定失败!");
            }
        });
    }

    @SuppressLint("AutoDispose")
    private void unbindHuaweiAccount() {
        // The confirm action sits on the negative button, and the positive button only closes the
        // dialog.
        PromptDialog dialog = new PromptDialog(this);
        dialog.stylePositiveButton();
        //确定
        dialog.setNegativeText("确认");
        dialog.setTitleText("解除绑定");
        dialog.setContentText("是否确认解除华为账号绑定？");
        dialog.setNegativeListener(v -> {
            // The dialog closes before the request starts; LogoutObserver receives the unbind
            // response.
            dialog.dismiss();
            //unbind logic
            RetrofitClient.getApiService().unBindHWAccount()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new LogoutObserver(this, true));
        });
        dialog.setPositiveListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    private boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager is treated the same as GPS being switched off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * onResume retries the location request only while this is true and GPS is on.
     */
    private boolean locationPending = false;

    private void requestLocationPermission() {
        // Cleared before requesting, so each time the flag is set it allows at most one retry from
        // onResume.
        locationPending = false;
        // The subscription is auto-disposed at ON_DESTROY, so a permission result that arrives
        // after the screen is gone is dropped.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(granted -> granted.booleanValue());
    }

    private void showUnregisterDialog() {
        // With no cached user, neither dialog is shown.
        if (userBean != null) {
            //会员有效期内，弹提示窗，引导联系人工客服
            if (userBean.getMemberStatus() == 1) {
                // A memberStatus of 1 leads to the customer-service prompt instead of the
                // verification-code flow.
                DualButtonDialog dialog = new DualButtonDialog(this);
                dialog.setTitleText("温馨提示");
                dialog.setNegativeText("暂不注销");
                dialog.setPositiveText("联系人工客服");
                dialog.setContentText("检测到该账号处于会员有效期内，为了保障您的各项权益请谨慎操作。注销需要7个工作日，注销后数据无法恢复。如有需要联系人工客服19900000000");
                //呼叫人工客服电话
                dialog.setPositiveListener(v -> {
                    dialog.dismiss();
                    // Dials the same number that the dialog text shows.
                    PhoneUtil.callPhone(this, "19900000000");
                });
                dialog.setNegativeListener(v -> {
                    dialog.dismiss();
                });
                dialog.show();
            } else {
                // Created in initViews; its send and confirm buttons lead to requestSmsCode and
                // unregister.
                verifyCodeDialog.show();
            }
        }
    }


    private void refreshLightBarInfo() {
        // Re-reads the user every time, which also replaces the shared userBean field that other
        // handlers use.
        userBean = UserCache.getUser();
        if (userBean == null) {
            return;
        }
        // Any classStatus other than 1 hides both light-bar rows. With status 1, only the update
        // row's visibility depends on the stored info.
        if (userBean.getClassStatus() != 1) {
            rlLightBarDetection.setVisibility(View.GONE);
            rlLightBarUpdate.setVisibility(View.GONE);
        } else {
            currentLightBarInfo = (LightBarInfo) SharedPrefsManager.getInstance().getObject("key_light_bar_info");
            if (currentLightBarInfo != null) {
                rlLightBarUpdate.setVisibility(View.VISIBLE);
                // Shows the main MCU firmware version from the stored info.
                tvFirmVersion.setText(currentLightBarInfo.getMainMCUFirmVersion());
            } else {
                rlLightBarUpdate.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        // Read for every label: unregister, the performance row and the Huawei bind row use it.
        userBean = UserCache.getUser();
        //音乐分组，控制一些显示
        int cla = UserCache.getMusicLabel();
        // Only label 1 sets up the light-bar rows, the tip dialog, the RxBus listener and the
        // version text. For other labels tipDialog stays null and tvVersion keeps its layout text.
        if (cla == 1) {
            refreshLightBarInfo();
            tipDialog = new TipDialog(this);
            //监听上传文件的事件
            RxBus.getInstance().observe(LightBarInfo.class)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(lightBarInfo -> {
                        // Events can arrive while the activity is finishing; the check stops them
                        // from touching dialogs or showing toasts then.
                        if (!ContextUtils.isActivityAlive(SettingActivity.this)) {
                            return;
                        }
                        // The tip dialog is closed for every event, complete or not.
                        if (tipDialog != null && tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        }
                        if (lightBarInfo.isComplete()) {
                            latestLightBarInfo = lightBarInfo;
                            // The event is stored before the comparison; when checkUpgrade returns
                            // false the user is told the firmware is already current.
                            if (!LightBarUtil.checkUpgrade(currentLightBarInfo, lightBarInfo)) {
                                ToastUtils2.showShort("当前灯条固件已经是最新版本啦");
                            }
                        } else {
                            ToastUtils2.showShort("文件解析异常");
                        }
                    });
            // For example, a version name of 3.1.0 gives the text "v3.1.0".
            String str = "v" + AppUtils.getVersionName(this);
            String channelName = "";
            if (!TextUtils.isEmpty(channelName)) {
                str += "-";
            }
            tvVersion.setText(str);
        }


        // Reading the cache size can throw; on failure tvCache keeps its layout text.
        try {
            tvCache.setText(CacheUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cla = UserCache.getMusicLabel();

        // Runs after userBean is read above, so the label matches the cached user.
        updateHuaweiBindStatus();
    }

    private void unregisterAccount(String code) {
        userPresenter.unregister(code);
    }

    /**
     * Fixed dial prefix sent with every SMS code request.
     */
    String countryCode = "+86";

    private void sendVerifyCode(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // The SMS code is requested only when NetworkUtils.checkClickInterval() returns true;
            // otherwise the tap sends nothing.
            if (NetworkUtils.checkClickInterval()) {
                userPresenter.requestSmsCode(phone, countryCode);
            }
        } else {
            // Reached for a null or empty cellphone.
            ToastUtils2.showShort("手机号码不正确");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        // initView does not use the presenters, so it can run before they are created here.
        initView();
        rankPresenter = new RankPresenter(this);
        userPresenter = new UserPresenter(this);
        new RankStatusModel(this).loadRankStatus();
        // This activity is the CentralC view, so the result comes back through showCentralCInfo or
        // showLoadError.
        new CentralCPresenter(this).getCentralCInfo();
        versionUpdateDialog = new VersionUpdateDialog(this);
        versionFetcher = new VersionFetcher(new VersionCallback() {
            @Override
            public void onVersionLoaded(VersionBean versionBean) {
                // A non-zero flag opens the update dialog with the fetched version; flag 0 only
                // shows the up-to-date toast.
                if (versionBean.getFlag() != 0) {
                    versionUpdateDialog.setVersion(versionBean);
                    versionUpdateDialog.show();
                } else {
                    ToastUtils2.showShort("已更新到最新版本");
                }
            }
        });
        cacheDialog = new DualButtonDialog(this);
        cacheDialog.setTitleText("清除缓存");
        cacheDialog.setContentText("确认要清除缓存吗？");
        verifyCodeDialog = new VerifyCodeDialog(this);
        verifyCodeDialog.setTitleText("注销账号");
        verifyCodeDialog.setContentText("注销需要7个工作日且注销后数据无法恢复，请谨慎操作");
        // Uses the cellphone of whatever userBean holds at tap time.
        verifyCodeDialog.setSendListener(v -> {
            if (userBean != null) {
                sendVerifyCode(userBean.getCellphone());
            }
        });
        verifyCodeDialog.setConfirmListener(v -> {
            // The dialog is closed only when the unregister call returns normally; an exception
            // leaves it open so the code can be resubmitted.
            if (!TextUtils.isEmpty(verifyCodeDialog.getCode())) {
                try {
                    unregisterAccount(verifyCodeDialog.getCode());
                    verifyCodeDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils2.showShort("验证码不能为空");
            }
        });
        verifyCodeDialog.setCancelListener(v -> {
            verifyCodeDialog.dismiss();
        });
        cacheDialog.setPositiveListener(v -> {
            cacheDialog.dismiss();
        });
        cacheDialog.setNegativeListener(v -> {
            CacheUtil.clearAllCache(SettingActivity.this);
            // Sets the label directly instead of measuring the cache size again.
            tvCache.setText("0K");
            cacheDialog.dismiss();
        });
        // Each toggle is sent to the rank presenter, and the switch stays unclickable until
        // setRankEnabled turns it back on, so toggles cannot overlap.
        switchRank.setOnCheckedChangeListener((buttonView, isChecked) -> {
            rankPresenter.setRankSwitch(isChecked);
            switchRank.setClickable(false);
        });
        // Falls back to false when the key has never been written; the switch then reflects the
        // stored value.
        boolean isUseLocalModel = SharedPrefsManager.getInstance().getBooleanOrDefault("is_use_local_model", false);
        switchModel.setChecked(isUseLocalModel);
        switchModel.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPrefsManager.getInstance().putBoolean("is_use_local_model", isChecked);
        });
        boolean isRecognizeEnabled = SharedPrefsManager.getInstance().getBooleanOrDefault("recognize_type_switch", false);
        switchRecognize.setChecked(isRecognizeEnabled);
        // Turning recognition on only stores the flag. Turning it off also resets the last receive
        // mode.
        switchRecognize.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPrefsManager.getInstance().putBoolean("recognize_type_switch", isChecked);
            //输入源设置为 none
            if (!isChecked) {
                SharedPrefsManager.getInstance().putObject("last_use_receive_mode", new ReceiveModeBean(0, null));
            }
        });
    }

    /**
     * Enabling shows a toast only when the last reported state was off; disabling always shows
     * one. The switch is then set to the given state and made clickable again.
     */
    public void setRankEnabled(boolean rankEnabled) {
        if (rankEnabled) {
            if (!this.rankEnabled) {
                ToastUtils2.showShort("已开启排行榜，其他用户可查看你的成绩");
            }
        } else {
            ToastUtils2.showShort("已关闭排行榜，其他用户不会查看到你的成绩");
        }
        switchRank.setChecked(rankEnabled);
        switchRank.setClickable(true);
    }

    public void updateRankStatus(int status) {
        // Status 1 means enabled; any other value turns the switch off.
        rankEnabled = (status == 1);
        switchRank.setChecked(rankEnabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked for null in case the dialog or its timer was never created; otherwise the
        // timer's onFinish is called directly.
        if (verifyCodeDialog != null && verifyCodeDialog.countDownTimer != null) {
            verifyCodeDialog.countDownTimer.onFinish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int cla = UserCache.getMusicLabel();
        // Light-bar refresh and the location retry happen only for music label 1.
        if (cla == 1) {
            if (locationPending && isGpsEnabled()) {
                // The request is posted on a view's queue and runs 200 ms later.
                rlLightBarUpdate.postDelayed(this::requestLocationPermission, 200);
            }
            refreshLightBarInfo();
        }
        // Reloaded on every resume so the message-settings intent gets the current pushOpen.
        loadUserStatus();
        // The lambda stores the config when it arrives, which the performance row later forwards.
        userPresenter.loadPianoConfig(config -> pianoConfig = config);
    }

    @SuppressLint("AutoDispose")
    private void loadUserStatus() {
        RetrofitClient.getApiService().userStatus()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<UserStatus>>() {
                    @Override
                    public void onResult(BaseResponse<UserStatus> response) {
                        // The result may be null, and the message-settings handler then falls back
                        // to -1.
                        userStatus = response.getResult();
                    }
                });
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @OnLongClick({R.id.rl_upload_song})
    public boolean onViewLongClick(View view) {
        if (view.getId() == R.id.rl_upload_song) {
            if (Boolean.parseBoolean("true")) {
                return false;
            }
            try {
                Intent intent = new Intent(this, Class.forName("com.almeza.piano.debug.ui.DebugActivity"));
                startActivity(intent);
                return true;
            } catch (Throwable t) {
                return false;
            }
        }
        return false;
    }

    @OnClick({R.id.btn_back, R.id.rl_about_us, R.id.rl_hint, R.id.tv_logout, R.id.tv_phone, R.id.rl_upload_song,
            R.id.rl_clear_cache, R.id.rl_performance, R.id.rl_ko_to_detection, R.id.rl_msg_setting,
            R.id.bt_detection, R.id.rl_voice_input, R.id.rl_hw_bind,
            R.id.rl_internet_check, R.id.bt_center_c, R.id.rl_light_bar_detection,
            R.id.rl_light_bar_update, R.id.tv_unregister, R.id.iv_back})
    public void onViewClicked(View view) {
        // One handler serves every bound id; ids without a case are ignored.
        switch (view.getId()) {
            case R.id.bt_center_c:
                startActivity(new Intent(this, PianoCalibrationActivity.class).putExtra("classroom", "setting"));
                break;
            case R.id.rl_hw_bind:
                if (isHuaweiBound()) {
                    //已经绑定过了，解除绑定
                    unbindHuaweiAccount();
                } else {
                    bindHuaweiAccount();
                }
                break;
            case R.id.rl_voice_input:
                startActivity(new Intent(this, VoiceHintActivity.class));
                break;
            case R.id.rl_internet_check:
                // Only when the "key_is_first_click_network" flag is true does the tap log an
                // event and open the check page; otherwise it shows the network-check dialog.
                if (SharedPrefsManager.getInstance().getBoolean("key_is_first_click_network")) {
                    SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "设置"},
                            new String[]{"$element_content", "网络检测"});
                    //跳转到网络检测页面
                    startActivity(new Intent(this, InternetCheckActivity.class));
                } else {
                    //网络检测弹窗
                    NetworkCheckDialog dialog = new NetworkCheckDialog(this);
                    dialog.show();
                }
                break;
            case R.id.rl_msg_setting:
                //跳转到消息设置
                Intent intent = new Intent(this, MsgSettingActivity.class);
                // -1 is sent while the user status has not loaded.
                intent.putExtra("pushOpen", userStatus != null ? userStatus.getPushOpen() : -1);
                startActivity(intent);
                break;
            case R.id.rl_clear_cache:
                cacheDialog.show();
                break;
            case R.id.rl_upload_song:
                startActivity(new Intent(SettingActivity.this, UploadSongActivity.class));
                break;
            case R.id.rl_hint:
                // On the Huawei channel, one-key auth runs first. Only its failure path fetches
                // the version, and success does nothing here.
                if (HuaweiLoginHelper.isHuaweiChannel(this)) {
                    HuaweiLoginHelper.requestOneKeyAuth(this, false, new com.valrolor.unionlib.callback.ResultCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(int code, String s) {
                            //不影响后续更新操作
                            versionFetcher.fetchVersion();
                        }
                    });
                } else {
                    versionFetcher.fetchVersion();
                }

                break;
            case R.id.rl_performance:
                // Returns from the whole handler, so nothing opens without a cached user.
                if (userBean == null) {
                    return;
                }
                Intent intent1 = new Intent(this, PianoDetectionActivity.class);
                // May be null if the config request from onResume has not completed.
                intent1.putExtra("piano_config", pianoConfig);
                startActivity(intent1);
                break;
            case R.id.rl_ko_to_detection:
                startActivity(new Intent(this, KotoDetectionActivity.class).putExtra("entrance", "设置"));
                break;
            case R.id.rl_light_bar_detection:
                startActivity(new Intent(this, LightBarDetectionActivity.class));
                break;
            case R.id.rl_light_bar_update:
                // tipDialog is null unless the music label was 1, so the tap is then ignored.
                if (tipDialog != null && !tipDialog.isShowing()) {
                    tipDialog.show();
                }
                break;
            case R.id.tv_logout:
                // Both flags are reset before the logout dialog opens, whether or not the user
                // confirms.
                SharedPrefsManager.getInstance().putBoolean("novice_guide", false);
                SharedPrefsManager.getInstance().putBoolean("has_pop_medal_tip", false);
                userPresenter.showLogoutDialog();
                break;
            case R.id.tv_phone:
                WebViewActivity.openWebView(this, WebUrl.PRIVACY_CENTER_PROTOCOL.url, new String[0][]);
                break;
            case R.id.bt_detection:
                //性能检测
                SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "设置"},
                        new String[]{"$element_content", "性能检测"});
                PerformanceTestDialog dialog = new PerformanceTestDialog(this);
                dialog.setTitleText("温馨提示");
                dialog.setContentText("该功能用来检测您的设备，在古筝练琴教室体验是否流畅，是否会出现卡顿延迟。");
                dialog.setHighlightText("建议：检测前「设备电量＞30%，并且关闭后台正在运行的其他应用」，结果更准哦～");
                dialog.setActionText("开始检测");
                dialog.show();
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.tv_unregister:
                if (userBean != null) {
                    showUnregisterDialog();
                }
                break;
            case R.id.btn_back:
            // Both back controls close the screen.
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * This screen does not use the user, banner or status callbacks, so they are left empty.
     */
    @Override
    public void showUserInfo(UserBean userBean) {

    }

    @Override
    public void showBanners(UserCenterBannerBean userCenterBannerBean) {

    }

    @Override
    public void showLogout(LogoutBean logoutBean) {
        // The success toast comes first; the presenter then handles the rest of the logout with
        // the response.
        ToastUtils2.showShort("账号注销成功!");
        if (userPresenter != null) {
            userPresenter.handleLogout(logoutBean);
        }
    }

    @Override
    public void showStatus(int status) {

    }

    @Override
    public void showLoading() {
        // Starts the verify dialog's resend countdown when the presenter reports loading.
        if (verifyCodeDialog != null && verifyCodeDialog.countDownTimer != null) {
            verifyCodeDialog.countDownTimer.start();
        }
    }

    @Override
    public void showFreqSaveSuccess(String message) {
        CentralCViewUtils.showSaveError(this, message);
    }

    @Override
    public void showCentralCInfo(CentralCInfoBean bean) {
        // A switch value of 1 shows the calibration row and applies freqOffsetScale as the
        // recorder gain. A null bean or any other value hides the row and resets the gain to 1.0.
        if (bean != null && bean.getCenterCSwitch() == 1) { //开启C
            btCenterC.setVisibility(View.VISIBLE);
            SpecXRecordManager.getInstance(this).setGain(bean.getFreqOffsetScale()); //保存刻度值
        } else {
            btCenterC.setVisibility(View.GONE);
            SpecXRecordManager.getInstance(this).setGain(1.0F); //恢复原值
        }
    }

    @Override
    public void showLoadError(String message) {
        CentralCViewUtils.showLoadError(this, message);
    }

    @Override
    public void showSaveError(String message) {
        CentralCViewUtils.showFreqSaveSuccess(this, message);
    }
}
