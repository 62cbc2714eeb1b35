/*
 * Shows the about screen. getLayoutId supplies the layout and initViews writes the app version
 * into tvVersion. onViewClicked routes taps on the two agreement links and the back icon: each
 * agreement link opens WebViewActivity with the URL of the matching WebUrl entry, and the back
 * icon closes the screen.
 */
package com.almeza.piano.module.user;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.SharedPrefsManager;

public class AboutUsActivity extends BaseVActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initViews() {
        if (Boolean.parseBoolean("true")) {
            // The label is "v" followed by the version name, so a version name of 2.3.0 reads
            // "v2.3.0".
            tvVersion.setText("v" + AppUtils.getVersionName(this));
        } else {
            tvVersion.setText("v" + AppUtils.getVersionName(this) + "\n" + SharedPrefsManager.getInstance().getSafeStringOrEmpty("app_environment"));
        }
    }

    @OnClick
    public void onViewClicked(View view) {
        // Only these three ids have cases; any other clicked view falls through and nothing
        // happens.
        switch (view.getId()) {
            case R.id.tv_user_protocol:
                WebViewActivity.openWebView(AboutUsActivity.this, WebUrl.USER_PROTOCOL.url);
                break;

            case R.id.tv_privacy_protocol:
                WebViewActivity.openWebView(AboutUsActivity.this, WebUrl.PRIVACY_PROTOCOL.url);
                break;

            case R.id.iv_back:
                finish();
                break;

        }
    }
}
