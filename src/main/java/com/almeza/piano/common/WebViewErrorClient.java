/*
 * Reports WebView page-load failures to one listener: resource errors and SSL errors both end in
 * OnErrorListener.onError, while URL loading keeps the superclass behaviour. The listener is fixed
 * at construction and may be null, in which case errors only get the base handling.
 */
package com.almeza.piano.common;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * WebView错误监听类
 *
 */
public class WebViewErrorClient extends WebViewClient {
    private final OnErrorListener listener;

    public WebViewErrorClient(OnErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // The SSL error is cancelled before notifying, so the page is not loaded over the failing
        // connection.
        handler.cancel();
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    public interface OnErrorListener {
        void onError();
    }
}
