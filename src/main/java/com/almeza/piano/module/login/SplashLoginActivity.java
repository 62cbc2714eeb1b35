/*
 * Runs the phone-number and verification-code login screen. initViews wires three text watchers
 * that recheck the login button, an RxBus listener for login events, and a VoiceCodeHelper whose
 * RequestLimiter starts the 60-second countdown and reads its text. btnVer goes through
 * requestVerCode to presenter.sendVerCode, and btnLogin goes through loginWithVerCode to
 * presenter.login. The LoginView methods (closeActivity, showTips, goToSelectInstruments,
 * startCountDown) are the view side handed to LoginPresenter by new LoginPresenter(this). The
 * fields isCheck, countryCode, countdownText and instrumentSelectStarted are shared by these
 * paths, and every exit goes through navigateAfterLogin.
 */
package com.almeza.piano.module.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.module.practice.PracticeNewHomeActivity;
import com.almeza.piano.module.user.SelectInstrumentsActivity;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.ProtocolTextHelper;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.ViewUtils;
import com.almeza.piano.widget.ClearEditTextView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.toast.ToastUtils2;
import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SplashLoginActivity extends BaseVActivity implements LoginView {

    @BindView(R.id.layout_container)
    RelativeLayout layoutContainer;
    @BindView(R.id.layout_input)
    LinearLayout layoutInput;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
    @BindView(R.id.et_phone)
    ClearEditTextView etPhone;
    @BindView(R.id.et_ver_code)
    EditText etVerCode;
    @BindView(R.id.bt_check)
    ImageView btCheck;
    @BindView(R.id.btnVer)
    TextView btnVer;
    @BindView(R.id.layout_new_user)
    LinearLayout layoutNewUser;
    @BindView(R.id.et_invitationcode)
    EditText etInvitationcode;
    @BindView(R.id.btnLogin)
    TextView btnLogin;
    @BindView(R.id.tvPrivacy)
    TextView tvPrivacy;
    @BindView(R.id.iv_psw_login)
    ImageView ivPswLogin;
    @BindView(R.id.iv_union_login)
    ImageView ivUnionLogin;
    @BindView(R.id.tvTipVoiceSms)
    TextView tvTipVoiceSms;

    /**
     * Built in initViews, so it stays null until initViews has run.
     */
    LoginPresenter presenter;
    private String invitationCode;
    /**
     * Agreement checkbox state, toggled in onViewClicked; both the code login and the union login
     * button refuse to proceed while it is false.
     */
    private boolean isCheck = false;
    /**
     * Starts as "+86" and is replaced only by the CountryCodeActivity result; it is sent with both
     * the code request and the login call.
     */
    String countryCode = "+86";
    /**
     * Taken from the launching intent and passed on to analytics and to the password login screen;
     * null when the extra is absent.
     */
    private String formPageName;
    private VoiceCodeHelper smsCodeHelper;

    /**
     * Holds the text of the latest tick, for example "42s". VoiceCodeHelper reads it as the retry
     * wait. It stays null until the first tick.
     */
    private String countdownText;

    /**
     * Exact string match, so a code returned without the plus sign counts as outside the mainland.
     */
    private boolean isChinaMainLand() {
        return "+86".equals(countryCode);
    }

    /**
     * 倒计时
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Keeping btnVer disabled on every tick is what makes canRequest return false while
            // the countdown runs.
            btnVer.setEnabled(false);
            // Integer division truncates, so 41,700 ms left shows as "41s".
            countdownText = millisUntilFinished / 1000 + "s";
            btnVer.setText(countdownText);
            btnVer.setTextColor(ContextCompat.getColor(SplashLoginActivity.this, R.color.colorWhite));
        }

        @Override
        public void onFinish() {
            // Re-enabling the button here lets canRequest allow a new request once the minute is
            // up.
            btnVer.setEnabled(true);
            btnVer.setText("重新发送");
            btnVer.setTextColor(ContextCompat.getColor(SplashLoginActivity.this, R.color.txt_yellow));
        }
    };

    /**
     * Reads all three inputs and stores the invitation code in its field. Without the agreement
     * tick it shows a toast and tracks is_success 0. When NetworkUtils.checkClickInterval()
     * returns false, nothing is sent and no message is shown.
     */
    private void loginWithVerCode() {
        String phone = etPhone.getText().toString();
        String vCode = etVerCode.getText().toString();
        invitationCode = etInvitationcode.getText().toString();
        if (isCheck) {
            if (NetworkUtils.checkClickInterval()) {
                SensorsUtils.trackAppClick("其他方式登陆", "确认登陆", new String[]{"element_type", "验证码登陆"}, new String[]{"is_success", "1"});
                presenter.login(countryCode, phone, vCode, invitationCode);
            }
        } else {
            ToastUtils2.showShort("请先勾选<<用户注册协议>>,<<用户隐私协议>>");
            SensorsUtils.trackAppClick("其他方式登陆", "确认登陆", new String[]{"element_type", "验证码登陆"}, new String[]{"is_success", "0"});
        }
    }

    /**
     * Only an empty number is rejected; the number's format is not checked here. Both branches
     * track the same event and call sendVerCode with the phone and the current countryCode.
     */
    private void requestVerCode() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.showShort("手机号码不正确");
            return;
        }

        if (NetworkUtils.checkClickInterval()) {
            SensorsUtils.trackAppClick("登录/注册", "获取验证码");
            if (!isChinaMainLand()) {
                SensorsUtils.trackAppClick("其他方式登陆", "获取验证码", new String[]{"element_type", "验证码登陆"}, new String[]{"verification_code_type", "短信验证码"});
                presenter.sendVerCode(phone, countryCode);
                return;
            }
            SensorsUtils.trackAppClick("其他方式登陆", "获取验证码", new String[]{"element_type", "验证码登陆"}, new String[]{"verification_code_type", "短信验证码"});
            presenter.sendVerCode(phone, countryCode);
        }
    }

    /**
     * Enables login only when the phone is non-empty, the code has 4 to 6 characters and, if the
     * invitation row is visible, the invitation has 6 to 8 characters. Example: code "12345" with
     * the row hidden enables it; the same code with invite "abc" visible disables it. The style
     * call runs only when enabling.
     */
    private void updateLoginButton() {
        boolean enable = true;
        if (etPhone.getText().length() == 0) {
            enable = false;
        }
        if (etVerCode.getText().length() < 4 || etVerCode.getText().length() > 6) {
            enable = false;
        }
        if (layoutNewUser.getVisibility() == View.VISIBLE) {
            if (etInvitationcode.getText().length() < 6 || etInvitationcode.getText().length() > 8) {
                enable = false;
            }
        }
        btnLogin.setEnabled(enable);
        if (enable) {
            ViewUtils.setButtonStyle(btnLogin);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_login;
    }

    @Override
    public void initViews() {
        SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title","其他方式登陆"}, new String[]{"element_type", "竖版"});
        StatusBarUtils.initStatusBar(this);
        if (getIntent() != null) {
            formPageName = getIntent().getStringExtra("formPageName");
            // formPageName may be null here, and it is tracked as the entrance as is.
            SensorsUtils.trackAppClick("登录/注册", "登录/注册", new String[]{"login_method", "验证码登录"}, new String[]{"entrance", formPageName});
        }
        ProtocolTextHelper.applyProtocolLinks(this, tvPrivacy);
        presenter = new LoginPresenter(this);
        ViewUtils.setButtonStyle(btnVer);
        // The cached phone is filled in before the watchers below are attached, so this setText
        // neither hides the invitation row nor reruns updateLoginButton.
        String cachePhone = UserCache.getPhone();
        if (!TextUtils.isEmpty(cachePhone)) {
            etPhone.setText(cachePhone);
            etPhone.setSelection(cachePhone.length());
        }

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new number hides the invitation row that showTips revealed, so
                // updateLoginButton no longer applies the invitation length rule.
                if (layoutNewUser.getVisibility() == View.VISIBLE)
                    layoutNewUser.setVisibility(View.GONE);
                updateLoginButton();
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
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etInvitationcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The subscription is observed on the main thread because it starts activities. It is
        // disposed at ON_DESTROY so the finished screen stops reacting.
        RxBus.getInstance()
                .observe(EventBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(eventBean -> {
                    // A login finished on another screen (password, profile screens) leaves
                    // through navigateAfterLogin too, so home opens unless those screens open it.
                    if (eventBean.getEventId() == EventBean.EVENT_LOGIN && !isFinishing()) {
                        navigateAfterLogin(true);
                    }
                });

        // The limiter links the helper to this screen: a sent code starts the countdown and polls
        // the call status with the typed phone and the displayed country code. canRequest follows
        // btnVer, and getRetryWaitTime returns countdownText, which is null before the first tick.
        smsCodeHelper = new VoiceCodeHelper(tvTipVoiceSms, etPhone, tvCountryCode, new VoiceCodeHelper.RequestLimiter() {
            @Override
            public void onCodeSent() {
                // 发送成功后开始倒计时
                startCountDown();
                smsCodeHelper.pollCallStatus(SplashLoginActivity.this,etPhone.getText().toString(),tvCountryCode.getText().toString());
            }

            @Override
            public boolean canRequest() {
                // 如果按钮可用则允许请求
                return btnVer.isEnabled();
            }

            @Override
            public String getRetryWaitTime() {
                return countdownText;
            }
        });
    }


    @Override
    public void closeActivity() {
        // Treated as a finished login, so home opens unless instrument selection was already
        // started.
        navigateAfterLogin(true);
    }

    @Override
    public void showTips(int errorResId) {
        // The error resource is only logged. The invitation row is shown and login stays disabled
        // until updateLoginButton sees a 6 to 8 character invitation.
        LogUtils.d(errorResId);
        layoutNewUser.setVisibility(View.VISIBLE);
        btnLogin.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request made from the tvCountryCode click; the voice-code tip stays
        // visible only for "+86".
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            countryCode = data.getStringExtra("countryCode");
            tvCountryCode.setText(countryCode);
            tvTipVoiceSms.setVisibility(isChinaMainLand() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling and cancels the timer so that no onTick or onFinish updates btnVer after
        // the screen is destroyed.
        if (smsCodeHelper != null) smsCodeHelper.stopPolling();
        countDownTimer.cancel();
    }

    @OnClick({R.id.et_phone, R.id.iv_close, R.id.et_ver_code, R.id.btnLogin,
            R.id.iv_psw_login, R.id.iv_union_login, R.id.bt_check, R.id.tvPrivacy, R.id.btnVer,R.id.ll_forget_main, R.id.tvCountryCode})
    public void onViewClicked(View view) {
        // One handler serves every bound click; taps on the two input fields are only tracked.
        switch (view.getId()) {
            case R.id.et_phone:
                SensorsUtils.trackAppClick("登录/注册", "手机号输入框");
                break;
            case R.id.et_ver_code:
                SensorsUtils.trackAppClick("登录/注册", "验证码输入框");
                break;
            case R.id.btnLogin:
                loginWithVerCode();
                break;
            case R.id.iv_psw_login:
                SensorsUtils.trackAppClick("其他方式登陆", "密码登陆", new String[]{"element_type", "验证码登陆"});
                Intent intent = new Intent(this, LoginVPwdActivity.class);
                intent.putExtra("formPageName", formPageName);
                startActivity(intent);
                break;
            case R.id.iv_union_login:
                // Requires the agreement tick like the code login path; after that this branch
                // only records the click.
                if (!isCheck) {
                    ToastUtils2.showShort("请先勾选同意相关协议和政策");
                    return;
                }
                SensorsUtils.trackAppClick("其他方式登陆", "华为账号登陆", new String[]{"element_type", "验证码登陆"});
                break;
            case R.id.bt_check:
            case R.id.tvPrivacy:
                // Tapping the privacy text flips the same isCheck flag as the checkbox.
                if (isCheck) {
                    btCheck.setImageResource(R.drawable.img_hook_press);
                    isCheck = false;
                } else {
                    btCheck.setImageResource(R.drawable.img_hook_normal);
                    isCheck = true;
                }
                break;
            case R.id.btnVer:
                requestVerCode();
                break;
            case R.id.tvCountryCode:
                startActivityForResult(new Intent(this, CountryCodeActivity.class), 1001);
                break;
            // Closing takes the guest path, which always opens home.
            case R.id.iv_close:
                SensorsUtils.trackAppClick("其他方式登陆", "关闭",new String[]{"element_type","验证码登陆"});
                navigateAfterLogin(false);
                break;
        }
    }

    @Override
    public void showPrivacyPolicy() {
        LoginNavigator.openPrivacyPolicy(this);
    }

    @Override
    public String getFormPageName() {
        return formPageName;
    }

    /**
     * Set once instrument selection opens, so a later login event or closeActivity only finishes
     * this screen.
     */
    private boolean instrumentSelectStarted;
    @Override
    public void goToSelectInstruments() {
        instrumentSelectStarted = true;
        startActivity(new Intent(this, SelectInstrumentsActivity.class).putExtra("form_splash_login", true));
    }

    @Override
    public void startCountDown() {
        countDownTimer.start();
    }

    // 游客进入或登录完成后跳转首页；已进入乐器选择时不再跳转
    private void navigateAfterLogin(boolean isLogin) {
        // Trace: isLogin false tracks a guest login and opens home. isLogin true opens home only
        // while instrumentSelectStarted is false. Both cases end with finish().
        if (!isLogin) {
            SensorsUtils.trackEvent("Guest_login", new String[]{"$title", "登录/注册"}, new String[]{"$element_content", "游客登录"});
            startActivity(new Intent(this, PracticeNewHomeActivity.class));
        } else if (!instrumentSelectStarted) {
            startActivity(new Intent(this, PracticeNewHomeActivity.class));
        }
        finish();
    }
}
