/*
 * Applies one fixed set of X5 WebSettings and a plain WebViewClient. bindErrorClient runs the same
 * setup and then swaps in the caller's client.
 */
package com.almeza.piano.utils;

import android.os.Build;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 WebView 的通用设置：开启 JS 和 DOM 存储、自适应屏幕宽度、默认缓存策略，页面在本 WebView 内打开
 */
public class WebViewSettings {

    public static void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setBlockNetworkImage(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Pins text zoom at 100 percent so page text ignores the system font scale.
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 2 = MIXED_CONTENT_COMPATIBILITY_MODE: no mixed scripts, as in WebViewActivity
            settings.setMixedContentMode(2);
        }
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * 应用通用设置，并用 client 接收加载错误
     */
    public static void bindErrorClient(WebView webView, WebViewClient client) {
        apply(webView);
        // Must follow apply, which installs its own client. In the other order, that client would
        // replace the caller's.
        webView.setWebViewClient(client);
    }
}
