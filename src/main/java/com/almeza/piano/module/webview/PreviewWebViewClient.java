package com.almeza.piano.module.webview;

import android.view.View;

import com.almeza.piano.common.WebViewErrorClient;

/**
 * Web client of the music preview: a failed load (or SSL error) shows the given "load failed"
 * view, whose retry button reloads the page.
 */
public class PreviewWebViewClient extends WebViewErrorClient {
    public PreviewWebViewClient(View loadFailView) {
        super(() -> loadFailView.setVisibility(View.VISIBLE));
    }
}
