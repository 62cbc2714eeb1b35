package com.almeza.piano.module.login;

import android.app.Activity;

import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;

import app.toast.ToastUtils2;

/**
 * What the login screens show for presenter callbacks.
 */
final class LoginNavigator {
    private LoginNavigator() {
    }

    static void showTips(Activity activity, int strId) {
        ToastUtils2.showShort(activity.getString(strId));
    }

    /** The privacy agreement, shown in the app's web screen. */
    static void showDialog(Activity activity) {
        openPrivacyPolicy(activity);
    }

    static void openPrivacyPolicy(Activity activity) {
        WebViewActivity.openWebView(activity, WebUrl.PRIVACY_PROTOCOL.url);
    }
}
