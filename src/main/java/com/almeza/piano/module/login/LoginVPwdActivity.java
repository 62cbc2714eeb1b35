/*
 * Runs a password login screen. It enables the login button only while both the account and
 * password fields have text. Both password login and Huawei login refuse to start until the
 * agreement checkbox is ticked; once ticked, they hand off to the current LoginPresenter.
 * initViews must run before any click handler, because it creates the presenter and the
 * environment popup those handlers use. It also pre-fills the last stored account and registers a
 * keyboard listener that shifts the root layout, which onDestroy unregisters. The `agreed` and
 * `passwordVisible` flags are changed only by their icon clicks.
 */
package com.almeza.piano.module.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.module.user.SelectInstrumentsActivity;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.KeyboardUtils2;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.ViewUtils;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.ProtocolTextHelper;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.widget.ClearEditTextView;
import com.almeza.piano.widget.popup.AppEnvChangePopup;

import app.toast.ToastUtils2;

public class LoginVPwdActivity extends BaseVActivity implements LoginView {

    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.btCheck)
    ImageView btCheck;
    @BindView(R.id.etAccount)
    ClearEditTextView etAccount;
    @BindView(R.id.etPassword)
    ClearEditTextView etPassword;
    @BindView(R.id.btnLogin)
    TextView btnLogin;
    @BindView(R.id.tvPrivacy)
    TextView tvPrivacy;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.imgShowPwd)
    ImageView imgShowPwd;
    @BindView(R.id.ivUnionLogin)
    ImageView ivUnionLogin;

    /**
     * Set only by the btCheck click. It starts false on every new screen, so the user must tick
     * the box again before attemptLogin or the Huawei button will proceed.
     */
    boolean agreed = false; // 是否同意了协议和政策
    /**
     * Records which transformation the password field currently has. While it is false, the next
     * eye click unmasks the text; after each click it flips.
     */
    private boolean passwordVisible = false; // 跟踪密码可见性的状态
    /**
     * Read from the launching intent in initViews and null when that extra is absent. It is handed
     * to the presenter through getFormPageName.
     */
    String formPageName;
    /**
     * Defaults to false when the intent lacks the extra. In that case goToSelectInstruments does
     * nothing.
     */
    boolean needCompleteInfo;
    AppEnvChangePopup envPopup;
    /**
     * Replaced whenever the environment changes, so handlers read this field at click time rather
     * than keeping their own copy.
     */
    LoginPresenter presenter;

    /**
     * Reads both fields at click time and does no validation of its own; the button's enabled
     * state is the only check. When the agreement is missing, it logs the click with is_success 0
     * and shows a toast. When the click-interval check fails, it returns with no tracking and no
     * request.
     */
    private void attemptLogin() {
        String account = etAccount.getText().toString();
        String password = etPassword.getText().toString();
        if (agreed) {
            // A repeated tap inside the throttle window is dropped silently, so one quick double
            // tap sends a single login request.
            if (NetworkUtils.checkClickInterval()) {
                SensorsUtils.trackAppClick("其他方式登陆", "确认登陆", new String[]{"element_type", "密码登陆"}, new String[]{"is_success", "1"});
                presenter.loginWithPassword(account, password);
            }
        } else {
            SensorsUtils.trackAppClick("其他方式登陆", "确认登陆", new String[]{"element_type", "密码登陆"}, new String[]{"is_success", "0"});
            ToastUtils2.showShort("请先勾选同意相关协议和政策");
        }
    }

    @Override
    public void initViews() {
        SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", "其他方式登陆"}, new String[]{"element_type", "竖版"});
        presenter = new LoginPresenter(this);
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 这里不需要做任何事情
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when both fields are non-empty. For example, account
                // "a" with an empty password leaves it disabled. The animation replays on every
                // keystroke while the button stays enabled.
                btnLogin.setEnabled(s.length() != 0 && etPassword.getText().length() != 0);
                if (btnLogin.isEnabled()) {
                    ViewUtils.animateView(btnLogin);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 这里不需要做任何事情
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 这里不需要做任何事情
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The eye icon is visible only while the password field has text, so clearing the
                // field also hides the toggle.
                if (s.length() > 0) {
                    imgShowPwd.setVisibility(View.VISIBLE);
                } else {
                    imgShowPwd.setVisibility(View.GONE);
                }

                btnLogin.setEnabled(s.length() != 0 && etAccount.getText().length() != 0);
                if (btnLogin.isEnabled()) {
                    ViewUtils.animateView(btnLogin);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 这里不需要做任何事情
            }
        });
        // Huawei channels show the union-login icon; other channels hide it and give the
        // code-login button an alternate background.
        ivUnionLogin.setVisibility(HuaweiLoginHelper.isHuaweiChannel(this) ? View.VISIBLE : View.GONE);
        if (HuaweiLoginHelper.isHuaweiChannel(this)) {
            ivUnionLogin.setVisibility(View.VISIBLE);
        } else {
            ivUnionLogin.setVisibility(View.GONE);
            // 非华为渠道时更换验证码登陆按钮的背景
            findViewById(R.id.tv_code_login).setBackgroundResource(R.mipmap.other_btn_confirm2);
        }
        formPageName = getIntent().getStringExtra("formPageName");
        needCompleteInfo = getIntent().getBooleanExtra("needCompleteInfo", false);
        // With a null or empty source page, no entrance event is tracked and tvTip keeps the text
        // set by its layout.
        if (!TextUtils.isEmpty(formPageName)) {
            SensorsUtils.trackAppClick("登录/注册", "登录/注册", new String[]{"entrance", formPageName}, new String[]{"login_method", "密码登录"});
            // Any source page other than this one gets the second tip.
            if (formPageName.equals("购买页")) {
                tvTip.setText("登录以确保订单安全");
            } else {
                tvTip.setText("登录后开启智能陪练");
            }
        }
        // A stored account is pre-filled, and the cursor is placed after its last character so
        // typing appends.
        String account = SharedPrefsManager.getInstance().getSafeStringOrEmpty("account");
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
            etAccount.setSelection(account.length());
        }
        envPopup = new AppEnvChangePopup(this);
        // After the environment reloads, a new presenter replaces the old one, so later login
        // requests go through a presenter built after the reload.
        envPopup.setEnvChangeListener(() -> {
            AppConfig.reloadEnvironment();
            // 切换环境后重新创建 presenter
            presenter = new LoginPresenter(LoginVPwdActivity.this);
            envPopup.dismiss();
        });
        ProtocolTextHelper.applyProtocolLinks(this, tvPrivacy);
        // The keyboard height passed in is ignored. The root scrolls up by the privacy text height
        // plus the login button height; for example, 40 + 48 moves it 88 px.
        KeyboardUtils2.registerListener(this, new KeyboardUtils2.KeyboardCallback() {
            @Override
            public void onKeyboardShown(int height) {
                // 获取隐私政策的高度
                int privacyViewHeight = tvPrivacy.getHeight();
                // 获取登录按钮的高度
                int loginButtonHeight = btnLogin.getHeight();
                // 计算滚动距离
                int scrollDistance = privacyViewHeight + loginButtonHeight;
                // 向上滚动根布局
                root.scrollTo(0, scrollDistance);
            }

            @Override
            public void onHidden() {
                root.scrollTo(0, 0); // 滚动回原位
            }
        });
    }

    @Override
    public void closeActivity() {
        // Posts the close event on RxBus before finishing, so subscribers to
        // EVENT_CLOSE_LOGIN_PAGE receive it as this page closes.
        RxBus.getInstance().post(new EventBean(EventBean.EVENT_CLOSE_LOGIN_PAGE, "login"));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the keyboard callback cannot scroll this
        // activity's views after it is destroyed.
        KeyboardUtils2.unregisterListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears any keyboard scroll offset that is still applied when the activity comes back to
        // the foreground.
        root.scrollTo(0, 0); // 滚动回原位
    }

    @OnClick({R.id.btnLogin, R.id.tv_code_login, R.id.ivUnionLogin, R.id.imgShowPwd, R.id.btCheck, R.id.etAccount, R.id.etPassword, R.id.imgClose, R.id.env})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id. Ids without a case, including any added to the
        // annotation later, fall through to the default and do nothing.
        switch (view.getId()) {
            case R.id.imgClose:
                SensorsUtils.trackAppClick("其他方式登陆", "关闭", new Object[][]{new String[]{"element_type", "密码登陆"}});
                finish();
                break;
            case R.id.etAccount:
                SensorsUtils.trackAppClick("登录/注册", "账号输入框");
                break;
            case R.id.etPassword:
                SensorsUtils.trackAppClick("登录/注册", "密码输入框");
                break;
            case R.id.env:
                if (!envPopup.isShowing() && !Boolean.parseBoolean("true")) {
                    envPopup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
                break;

            case R.id.imgShowPwd:// 切换密码可见性
                if (!passwordVisible) {
                    // HideReturnsTransformationMethod shows the characters as plain text;
                    // PasswordTransformationMethod in the other branch masks them again.
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgShowPwd.setImageResource(R.mipmap.eye_open);
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgShowPwd.setImageResource(R.mipmap.eye_close);
                }
                passwordVisible = !passwordVisible;
                break;

            case R.id.btCheck:
                // 切换勾选状态
                if (agreed) {
                    btCheck.setImageResource(R.drawable.rect);
                    agreed = false;
                } else {
                    btCheck.setImageResource(R.drawable.rect2);
                    agreed = true;
                }
                break;

            case R.id.btnLogin:
                attemptLogin();
                break;

            case R.id.tv_code_login:
                /*验证码登陆*/
                SensorsUtils.trackAppClick("其他方式登陆", "验证码登陆", new Object[][]{new String[]{"element_type", "密码登陆"}});
                // Closes this screen without starting another activity.
                finish();
                break;

            case R.id.ivUnionLogin: // 华为快捷登录
                // Uses the same agreement gate as attemptLogin, but nothing is tracked when the
                // click is refused.
                if (!agreed) {
                    ToastUtils2.showShort("请先勾选同意相关协议和政策");
                } else {
                    SensorsUtils.trackAppClick("其他方式登陆", "华为账号登陆", new Object[][]{new String[]{"element_type", "密码登陆"}});
                    // Passes the current presenter, so the Huawei login uses the presenter built
                    // after any environment switch.
                    HuaweiLoginHelper.loginWithHuawei(this, presenter);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public String getFormPageName() {
        return formPageName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_vpwd;
    }

    @Override
    public void doNothing() {

    }

    @Override
    public void goToSelectInstruments() {
        // Opens the instrument picker only when the launching intent asked for profile completion.
        // Otherwise the call is a no-op.
        if (needCompleteInfo) {
            startActivity(new Intent(this, SelectInstrumentsActivity.class));
        }
    }

    @Override
    public void onKeyboardHeight(int keyboardHeight) {
        LoginViewHelper.showMessage(this, keyboardHeight);
    }

    @Override
    public void hideKeyboard() {
        LoginViewHelper.hideSoftInput(this);
    }
}
