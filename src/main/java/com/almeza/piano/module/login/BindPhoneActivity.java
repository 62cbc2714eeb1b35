/*
 * Ties a first-time external account sign-in to a phone number. The user asks for an SMS code,
 * then submits the phone, the code and the sign-in extras through LoginPresenter. The presenter
 * answers through the LoginView methods here. A successful code request starts a 60-second resend
 * countdown on the send button. A finished login either closes the screen or moves on to
 * instrument selection.
 */
package com.almeza.piano.module.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.module.user.SelectInstrumentsActivity;

import app.toast.ToastUtils2;

/**
 * 绑定手机号: a Huawei account signed in for the first time is tied to a phone number checked by
 * SMS code. Extras: authCode, openId and flag of the Huawei sign-in.
 */
public class BindPhoneActivity extends BaseVActivity implements LoginView {
    private EditText etPhone;
    private EditText etCode;
    private TextView tvCountryCode;
    private TextView btnVer;
    private LoginPresenter presenter;
    /**
     * The country code is fixed: tvCountryCode only displays it, and every request sends it.
     */
    private final String countryCode = "+86";

    /**
     * Counts 60 s in 1 s ticks. The button stays disabled and shows the whole seconds left, since
     * integer division truncates (30500 ms left shows "30s"), until onFinish enables it again for
     * resending.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnVer.setEnabled(false);
            btnVer.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            btnVer.setEnabled(true);
            btnVer.setText("重新发送");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initViews() {
        presenter = new LoginPresenter(this);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_ver_code);
        tvCountryCode = findViewById(R.id.tvCountryCode);
        btnVer = findViewById(R.id.btnVer);
        tvCountryCode.setText(countryCode);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        btnVer.setOnClickListener(v -> {
            String phone = etPhone.getText().toString();
            // Only emptiness is checked here. startCountDown runs only after the server accepts
            // the request, so the button stays enabled until then.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils2.showShort("手机号码不正确");
                return;
            }
            presenter.sendVerCode(phone, countryCode);
        });
        findViewById(R.id.btnLogin).setOnClickListener(v -> {
            String phone = etPhone.getText().toString();
            String code = etCode.getText().toString();
            // A code shorter than 4 characters is refused before any request is sent; any longer
            // code goes to the server as typed.
            if (TextUtils.isEmpty(phone) || code.length() < 4) {
                ToastUtils2.showShort("请输入手机号和验证码");
                return;
            }
            // The extras are read when the button is tapped; an absent extra is passed on as null.
            presenter.bindHuaweiPhone(countryCode, phone, code, getIntent().getStringExtra("authCode"),
                    getIntent().getStringExtra("openId"), getIntent().getStringExtra("flag"));
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks from updating btnVer after the screen is destroyed.
        countDownTimer.cancel();
    }

    @Override
    public String getFormPageName() {
        return "华为账号登陆";
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void goToSelectInstruments() {
        startActivity(new Intent(this, SelectInstrumentsActivity.class));
        // Finishing after the start leaves this screen out of the back stack behind the profile
        // steps.
        finish();
    }

    @Override
    public void startCountDown() {
        countDownTimer.start();
    }

    @Override
    public void showTips(int strId) {
        LoginNavigator.showTips(this, strId);
    }

    @Override
    public void hideKeyboard() {
        LoginViewHelper.hideSoftInput(this);
    }
}
