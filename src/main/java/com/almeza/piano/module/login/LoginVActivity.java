/*
 * Runs a phone-number and verification-code login screen. Text watchers on both inputs keep the
 * login button enabled only for a non-empty phone and a 4 to 6 character code, and every bound
 * click goes through onViewClicked to LoginPresenter for sending codes and logging in. Both the
 * code login and the union-account login need the agreement toggle in agreed to be on. After a
 * code is sent, codeCountDown disables btnVer for 60 seconds and writes the remaining time to
 * countdownText, and VoiceCodeHelper reads both. A login or close-login event on RxBus finishes
 * the screen, and onDestroy cancels the timer, the keyboard listener and the call-status polling.
 */
package com.almeza.piano.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.module.user.SelectInstrumentsActivity;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.KeyboardUtils2;
import com.almeza.piano.utils.ProtocolTextHelper;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.ViewUtils;
import com.almeza.piano.widget.ClearEditTextView;
import com.almeza.piano.widget.popup.AppEnvChangePopup;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.toast.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 验证码登录界面
 */
public class LoginVActivity extends BaseVActivity implements LoginView {
    /**
     * Each view field is assigned by the constructor of LoginVActivity_ViewBinding; root is also
     * what gets scrolled when the soft keyboard opens or closes.
     */
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.bt_check)
    ImageView btCheck;
    @BindView(R.id.et_phone)
    ClearEditTextView etPhone;
    @BindView(R.id.et_code)
    EditText etVerCode;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.btn_ver)
    TextView btnVer;
    @BindView(R.id.tv_countryCode)
    TextView tvCountryCode;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.iv_unionLogin)
    ImageView ivUnionLogin;
    @BindView(R.id.tv_tip_voiceSMS)
    TextView tvTipVoiceSms;

    /**
     * Replaced by a new instance when the environment popup reports a change, so each click reads
     * the field afresh instead of keeping an older reference.
     */
    LoginPresenter mPresenter;
    /**
     * Comes from the starting intent and may be null; it picks the tip text and is passed on to
     * the password login screen.
     */
    String formPageName;
    /**
     * Flipped by taps on bt_check or tv_privacy; submitLogin and the union-account login both
     * refuse to proceed while it is false.
     */
    boolean agreed = false;
    /**
     * Sent with every code request and login; it is replaced only by a RESULT_OK reply from
     * CountryCodeActivity.
     */
    String countryCode = "+86";
    AppEnvChangePopup envPopup;
    private VoiceCodeHelper smsCodeHelper;

    /**
     * Exact string match, so the picker's value must include the plus sign to count as the
     * default.
     */
    private boolean isDefaultCountry() { return "+86".equals(countryCode); }

    /**
     * An unchecked agreement is tracked with is_success 0 and shown a toast, while a click
     * rejected by the interval check does nothing at all; the empty fourth argument is what this
     * screen passes to login.
     */
    private void submitLogin() {
        String phone = etPhone.getText().toString();
        String vCode = etVerCode.getText().toString();
        if (agreed) {
            if (NetworkUtils.checkClickInterval()) {
                SensorsUtils.trackAppClick("其他方式登陆", "确认登陆", new String[]{"element_type", "验证码登陆"}, new String[]{"is_success", "1"});
                mPresenter.login(countryCode, phone, vCode, "");
            }
        } else {
            SensorsUtils.trackAppClick("其他方式登陆", "确认登陆", new String[]{"element_type", "验证码登陆"}, new String[]{"is_success", "0"});
            ToastUtils2.showShort("请先勾选<<用户注册协议>>,<<用户隐私协议>>");
        }
    }

    /**
     * Only an empty phone is rejected here; a click rejected by the interval check returns before
     * any tracking or request.
     */
    private void requestVerifyCode() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.showShort("手机号码不正确");
            return;
        }
        if (NetworkUtils.checkClickInterval()) {
            SensorsUtils.trackAppClick("登录/注册", "获取验证码");
        } else {
            return;
        }
        // Both branches send the same request; a non-default country only adds a tracking event
        // marking the code type as SMS.
        if (!isDefaultCountry()) {
            SensorsUtils.trackAppClick("其他方式登陆", "获取验证码", new String[]{"element_type", "验证码登陆"}, new String[]{"verification_code_type", "短信验证码"});
            mPresenter.sendVerCode(phone, countryCode);
        } else {
            mPresenter.sendVerCode(phone, countryCode);
        }
    }

    /**
     * Example: phone "138" with code "12345" gives a length of 5, which is within 4 to 6, so the
     * button is enabled; with code "123" it is disabled. The style is reapplied only on enabling,
     * and disabling just calls setEnabled.
     */
    private void updateLoginButtonState() {
        boolean enabled = etPhone.getText().length() != 0 && etVerCode.getText().length() >= 4 && etVerCode.getText().length() <= 6;
        btnLogin.setEnabled(enabled);
        if (enabled) {
            ViewUtils.applyStyle(btnLogin);
        }
    }

    @Override
    public void initViews() {
        SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", "其他方式登陆"}, new String[]{"element_type", "竖版"});
        mPresenter = new LoginPresenter(this);
        // The watcher also fires for the setText of the cached phone further down, so a restored
        // number updates the button state straight away.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ViewUtils.applyStyle(btnVer);

        // When the union-login icon is hidden, the password-login switch gets a different
        // background to fill the space.
        if (HuaweiLoginHelper.isHuaweiChannel(this)) {
            ivUnionLogin.setVisibility(View.VISIBLE);
        } else {
            ivUnionLogin.setVisibility(View.GONE);
            findViewById(R.id.bt_switchPasswordLogin).setBackgroundResource(R.drawable.shape_et_phone_horizontal);
        }

        // With no formPageName, no entrance event is tracked and tvTip keeps its text from the
        // layout.
        formPageName = getIntent().getStringExtra("formPageName");
        getIntent().getBooleanExtra("needCompleteInfo", false);
        if (!TextUtils.isEmpty(formPageName)) {
            SensorsUtils.trackAppClick("登录/注册", "登录/注册", new String[]{"entrance", formPageName}, new String[]{"login_method", "验证码登录"});
            if (formPageName.equals("购买页")) {
                tvTip.setText("绑定手机确保订单安全");
            } else {
                tvTip.setText("登录后开启智能陪练");
            }
        }

        // Restores the last used phone and puts the cursor after its final character.
        String lastPhone = UserCache.getPhone();
        if (!TextUtils.isEmpty(lastPhone)) {
            etPhone.setText(lastPhone);
            etPhone.setSelection(lastPhone.length());
        }

        envPopup = new AppEnvChangePopup(this);
        // Reloads the configuration first, then builds a new presenter, so later requests go
        // through a presenter created after the reload.
        envPopup.setEnvChangeListener(() -> {
            AppConfig.reloadEnvironment();
            mPresenter = new LoginPresenter(LoginVActivity.this);
            envPopup.dismiss();
        });
        ProtocolTextHelper.applyProtocolLinks(this, tvPrivacy);
        // Events are delivered on the main thread, so finish() runs on the UI thread, and
        // AutoDispose ends the subscription at ON_DESTROY.
        RxBus.getInstance().observe(EventBean.class).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(bean -> {
            if (bean.getEventId() == EventBean.EVENT_LOGIN || bean.getEventId() == EventBean.EVENT_CLOSE_LOGIN_PAGE) {
                finish();
            }
        });

        // onCodeSent starts the same countdown as btnVer and polls the call status with the
        // current phone and the country code shown in tvCountryCode. canRequest follows btnVer's
        // enabled state, so voice requests are blocked while the countdown runs. getRetryWaitTime
        // returns the text of the last tick, which is null before the first tick.
        smsCodeHelper = new VoiceCodeHelper(tvTipVoiceSms, etPhone, tvCountryCode, new VoiceCodeHelper.RequestLimiter() {
            @Override
            public void onCodeSent() {
                startCountDown();
                smsCodeHelper.pollCallStatus(LoginVActivity.this, etPhone.getText().toString(), tvCountryCode.getText().toString());
            }

            @Override
            public boolean canRequest() { return btnVer.isEnabled(); }

            @Override
            public String getRetryWaitTime() { return countdownText; }
        });

        KeyboardUtils2.registerListener(this, new KeyboardUtils2.KeyboardCallback() {
            @Override
            public void onKeyboardShown(int height) {
                // Scrolls root up by the height of the privacy text plus the login button;
                // onHidden and onRestart both scroll it back to 0.
                int scrollDistance = tvPrivacy.getHeight() + btnLogin.getHeight();
                root.scrollTo(0, scrollDistance);
            }

            @Override
            public void onHidden() {
                root.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void showTips(int strId) {
        LoginNavigator.showTips(this, strId);
    }

    @Override
    public void showDialog() {
        LoginNavigator.showDialog(this);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code used for CountryCodeActivity in onViewClicked; the
        // voice-code tip is shown only when the chosen code is the default.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            countryCode = data.getStringExtra("countryCode");
            tvCountryCode.setText(countryCode);
            // 强制在设置后更新短信/语音验证按钮的可见性
            tvTipVoiceSms.setVisibility(isDefaultCountry() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils2.unregisterListener(this);
        // The timer is cancelled so its ticks do not touch btnVer after destruction; polling is
        // stopped only if the helper was created.
        codeCountDown.cancel();
        if (smsCodeHelper != null) {
            smsCodeHelper.stopPolling();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears any keyboard scroll left over from before the screen was left.
        root.scrollTo(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_v;
    }


    @Override
    public String getFormPageName() {
        return formPageName;
    }

    @Override
    public void goToSelectInstruments() {
        Intent intent = new Intent(this, SelectInstrumentsActivity.class);
        startActivity(intent);
    }

    //获取验证码点击后 60秒不可再次点击 回调
    CountDownTimer codeCountDown = new CountDownTimer(60000, 1000) {
        // Ticks every 1000 ms from 60000; integer division floors the value, so 59400 ms shows
        // "59s".
        @Override
        public void onTick(long millisUntilFinished) {
            btnVer.setEnabled(false);
            countdownText = millisUntilFinished / 1000 + "s";
            btnVer.setText(countdownText);
            btnVer.setTextColor(ContextCompat.getColor(LoginVActivity.this, R.color.font_gray_666666));
        }

        @Override
        public void onFinish() {
            // Re-enabling btnVer is also what makes VoiceCodeHelper.canRequest return true again.
            btnVer.setEnabled(true);
            btnVer.setText("重新发送");
            btnVer.setTextColor(ContextCompat.getColor(LoginVActivity.this, R.color.main_green));
        }
    };
    /**
     * Written on every tick and read by VoiceCodeHelper through getRetryWaitTime.
     */
    private String countdownText;

    @Override
    public void startCountDown() {
        codeCountDown.start();
    }


    /**
     * Every click listener set up in LoginVActivity_ViewBinding calls this method, and it
     * dispatches on the view id.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // This button closes the whole screen after tracking the event.
            case R.id.bt_clear_phone:
                SensorsUtils.trackAppClick("其他方式登陆", "关闭", new String[]{"element_type", "验证码登陆"});
                finish();
                break;
            case R.id.bt_switchPasswordLogin:
                SensorsUtils.trackAppClick("其他方式登陆", "密码登陆", new String[]{"element_type", "验证码登陆"});
                Intent intent = new Intent(LoginVActivity.this, LoginVPwdActivity.class);
                intent.putExtra("formPageName", formPageName);
                startActivity(intent);
                break;
            // The privacy text and the check icon share one toggle, so a tap on either flips
            // agreed and its icon.
            case R.id.tv_privacy:
            case R.id.bt_check:
                if (agreed) {
                    agreed = false;
                    btCheck.setImageResource(R.drawable.icon_login_unselect);
                } else {
                    agreed = true;
                    btCheck.setImageResource(R.drawable.icon_login_select);
                }
                break;
            // Clicks on the two input fields are only tracked and change no state.
            case R.id.et_phone:
                SensorsUtils.trackAppClick("登录/注册", "手机号输入框");
                break;
            case R.id.et_code:
                SensorsUtils.trackAppClick("登录/注册", "验证码输入框");
                break;
            case R.id.btn_login:
                submitLogin();
                break;
            case R.id.btn_ver:
                requestVerifyCode();
                break;
            case R.id.tv_countryCode:
                // The reply is handled in onActivityResult under the same request code.
                startActivityForResult(new Intent(this, CountryCodeActivity.class), 1001);
                break;
            case R.id.iv_unionLogin:
                // Return and break have the same effect here, since nothing follows the switch.
                if (!agreed) {
                    ToastUtils2.showShort("请先勾选同意相关协议和政策");
                    return;
                } else {
                    SensorsUtils.trackAppClick("其他方式登陆", "华为账号登陆", new String[]{"element_type", "验证码登陆"});
                    HuaweiLoginHelper.loginWithHuawei(this, mPresenter);
                }
                break;
            case R.id.bt_env:
                if (!envPopup.isShowing() && !Boolean.parseBoolean("true")) {
                    envPopup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
                break;
            default:
                break;
        }
    }


}
