/*
 * Hosts a full-screen page in an X5 WebView for subclasses. onCreate reads the URL from the
 * launching intent, inflates and binds the views, configures the web view and no-network view,
 * then loads the URL and listens for login events. A loading dialog covers the page until the
 * chrome client reports progress 100, which sets pageLoaded. A 10-second timer on timeoutHandler
 * shows the no-network view if that has not happened, and that view's refresh button reloads the
 * same URL.
 */
package com.renratra.pnlclass.tfrecognize;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almeza.piano.R;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.module.video.ClassroomVideoPlayer;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.rx.SubscriptionUtils;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.widget.NoNetworkView;
import com.almeza.piano.widget.dialog.ClassLoadingDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.tbs.TbsConfig;
import app.classroom.web.AppWebViewClient;
import lib.utils.core.log.FileLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public abstract class BaseWebViewActivity extends AppCompatActivity {

    /**
     * Set from the "key_url" intent extra and reused for every reload: first load, login event and
     * refresh.
     */
    protected String url;

    /**
     * Created in setupNoDataView on the creating thread's looper. hideLoading posts through it,
     * and that method is only reached after setupNoDataView has run, because the first loadUrl
     * comes later.
     */
    protected Handler timeoutHandler;

    private ClassLoadingDialog loadingDialog;

    private Disposable eventSubscription;

    /**
     * Set to true the first time progress reaches 100 and never reset, so after one full load the
     * timeout runnable does nothing.
     */
    private boolean pageLoaded;

    @BindView(R.id.rootView)
    FrameLayout rootView;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.noDataView)
    NoNetworkView noDataView;
    @BindView(R.id.videoPlayer)
    ClassroomVideoPlayer videoPlayer;

    @Override
    public Resources getResources() { // 使用默认配置，不受系统字体大小设置影响
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 当前进程不是主进程时
        String processName = AppUtils.getCurrentProcessName();
        // Initialises X5 for a secondary process before setContentView inflates the WebView.
        if (!"org.example.app".equals(processName)) {
            TbsConfig.initTbs(processName);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("key_url")) {
            url = intent.getStringExtra("key_url");
        }

        setContentView(2131492964);
        ButterKnife.bind(this);

        loadingDialog = new ClassLoadingDialog(this);
        // RecognizeWebViewActivity starts without the loading dialog; every other subclass shows
        // it until the page completes or the timeout fires.
        if (!(this instanceof RecognizeWebViewActivity)) showLoading();
        // Subclass hook on the bound root layout, called before the web view is configured or any
        // URL loads.
        onRootViewReady(rootView);
        setupWebView();
        setupNoDataView();

        FileLogger.debug("X5内核", "是否加在X5内核：" + (webView.getX5WebViewExtension() != null));
        WebView newWebView = webView;
        // Every loadUrl in this class is followed by the same Sensors Data loadUrl2 call with the
        // same view and URL.
        newWebView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(newWebView, url);

        String classroomUrl = "教室URL：" + url;

        subscribeLoginEvent();
    }

    @Override
    public void onDestroy() {
        // Drop the pending timeout and any posted dismiss, then dismiss while the window still exists.
        if (timeoutHandler != null) timeoutHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        SubscriptionUtils.remove(eventSubscription);

        // Destroyed and nulled before super.onDestroy; the null checks in onPause and onResume
        // rely on this cleared reference.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (webView != null) webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) webView.onResume();
        super.onResume();
    }

    /**
     * Observes EventBean values from the app-wide RxBus on the main thread. EVENT_LOGIN reloads
     * url unless it is null or empty. AutoDispose ends the stream at ON_DESTROY, and
     * SubscriptionUtils also tracks it so onDestroy can remove it.
     */
    private void subscribeLoginEvent() {
        eventSubscription = RxBus.getInstance().observe(EventBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(eventBean -> {
                    if (eventBean.getEventId() == EventBean.EVENT_LOGIN) { // 重新登录后要重新加载Url
                        if (!TextUtils.isEmpty(url)) {
                            WebView newWebView = webView;
                            newWebView.loadUrl(url);
                            SensorsDataAutoTrackHelper.loadUrl2(newWebView, url);
                        }
                    }
                });
        SubscriptionUtils.add(eventSubscription);
    }

    /**
     * Empty by default; runs after binding, so subclasses may add views to the root layout here.
     */
    protected void onRootViewReady(FrameLayout rootView) {

    }

    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
    }

    /**
     * Stops the dialog's animation at once but posts the dismiss to timeoutHandler, so it runs on
     * a later loop pass; onDestroy removes that pending dismiss if the activity ends first.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideGif();
            timeoutHandler.post(() -> loadingDialog.dismiss());
        }
    }

    private void setupNoDataView() {
        //点击返回键
        noDataView.setOnBackListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Retry: shows the dialog again, hides the no-network view and reloads url. The 10-second
        // timeout is not posted again here.
        noDataView.setOnRefreshListener(v -> {
            showLoading();
            noDataView.setVisibility(View.GONE);
            WebView newWebView = webView;
            newWebView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(newWebView, url);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 超过一段时间未加载完成则显示无网络提示
        timeoutHandler = new Handler(Looper.myLooper());
        // One-shot check 10000 ms after setup: if no load has reached progress 100, hide the
        // dialog and show the no-network view.
        timeoutHandler.postDelayed(() -> {
            if (!pageLoaded) {
                hideLoading();
                noDataView.setVisibility(View.VISIBLE);
            }
        }, 10000L);
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(-1);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // setMixedContentMode exists only from Lollipop on; 2 = MIXED_CONTENT_COMPATIBILITY_MODE:
        // no mixed scripts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(2);
        }
        // Fixed at 100 percent so page text is not scaled, in line with the default configuration
        // from getResources.
        int textZoom = 100;
        webSettings.setTextZoom(textZoom);

        webView.setWebViewClient(new AppWebViewClient(noDataView));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a full 100 counts as loaded; smaller progress values leave the dialog and
                // the pending timeout untouched.
                if (newProgress == 100) {
                    pageLoaded = true;
                    hideLoading();
                }
            }
        });

        // Subclass hook, called last so that settings and both clients are already in place.
        onWebViewReady(webView);
    }

    protected abstract void onWebViewReady(WebView webView);
}
