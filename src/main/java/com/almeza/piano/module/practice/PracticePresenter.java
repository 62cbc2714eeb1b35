/*
 * Handles home-screen requests and start-up warm-up work, and keeps no state between calls.
 * loadHomeInfoAndNotify fetches the home data and hands it, with a flag, to a HomeDataCallback
 * once the stream completes; loadHomeInfo does the same with the flag set to true. setMusicLabel2
 * posts a label and, on success, reports the result and refreshes user info for a logged-in user.
 * warmUpOnIdle waits until the calling thread's queue is idle, then hands a process wake to
 * TaskDispatcher, preloads a page in a new WebView and may request one-key auth.
 */
package com.almeza.piano.module.practice;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.almeza.piano.base.AppConfig;
import com.almeza.piano.bean.HomeBean;
import com.almeza.piano.bean.SwitchMusicBean;
import com.almeza.piano.executor.TaskDispatcher;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.practice.callback.HomeDataCallback;
import com.almeza.piano.module.practice.callback.SwitchMusicCallback;
import com.almeza.piano.module.user.UserPresenter;
import com.almeza.piano.module.webview.ProxyProcessProvider;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.WebViewSettings;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class PracticePresenter implements MusicLabelSwitcher {

    /**
     * @param callback 获取首页信息
     */
    public void loadHomeInfo(HomeDataCallback callback) {
        loadHomeInfoAndNotify(callback, true);
    }

    @Override
    public void setMusicLabel2(int musicLabel, SwitchMusicCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("musicLabel", musicLabel);
        RetrofitClient.getApiService().setMusicLabel(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<SwitchMusicBean>>(true) {
                    @Override
                    public void onResult(BaseResponse<SwitchMusicBean> response) {
                        // A failed or missing response does nothing. With a null callback, the
                        // user-info reload is skipped too, because it sits inside the callback
                        // check.
                        if (response != null && response.isSuccess()) {
                            if (callback != null) {
                                callback.onMusicSwitched(response.getResult());
                                if (UserCache.hasUser()) {
                                    new UserPresenter().loadUserInfo();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 主线程空闲时唤起代理进程并预加载网页
     *
     * @param activity activity对象
     */
    public void warmUpOnIdle(Activity activity) {
        // Looper.myQueue needs the calling thread to have a Looper, normally the main thread.
        // Returning false removes the idle handler after its first run, so each call warms up
        // once.
        Looper.myQueue().addIdleHandler(() -> {
            final Context context = activity.getApplicationContext();
            TaskDispatcher.getInstance().execute(() -> {
                // The process wake is skipped if the activity is no longer alive when the task
                // runs, or if AppUtils.isAppRunning returns true.
                if (!ContextUtils.isActivityAlive(activity)) {
                    return;
                }
                if (!AppUtils.isAppRunning(activity)) {
                    ProxyProcessProvider.wakeProcess(activity);
                }
            });
            // The preload and the auth request run on the idle thread itself, using the
            // application context.
            preloadWebView(context);
            if (HuaweiLoginHelper.isHuaweiChannel(context)) {
                HuaweiLoginHelper.requestOneKeyAuth(context, false, null);
            }
            return false;
        });
    }


    /**
     * 获取首页信息，请求完成后回调
     *
     * @param callback 获取首页信息
     * @param notify   透传给回调的标记
     */
    public void loadHomeInfoAndNotify(HomeDataCallback callback, boolean notify) {
        // A one-element array lets the anonymous observer store the result for onComplete. It
        // stays null when the response is missing or unsuccessful, and the callback then receives
        // null.
        final HomeBean[] resultHome = new HomeBean[1];
        RetrofitClient.getApiService().appVerticalHomeInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<HomeBean>>() {

                    @Override
                    public void onResult(BaseResponse<HomeBean> response) {
                        if (response != null && response.isSuccess()) {
                            resultHome[0] = response.getResult();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // onHomeLoaded always precedes callback.onComplete, and neither runs
                        // without a callback.
                        if (callback != null) {
                            callback.onHomeLoaded(resultHome[0], notify);
                            callback.onComplete();
                        }
                    }

                });
    }


    public void preloadWebView(Context context) {
        // For a configured path P, the result is P?preload=1#/step: the builder adds the query,
        // and this line adds the fragment.
        String loadUrl = buildPreloadUrl() + "#/step";
        loadWebView(context, loadUrl);
    }

    private String buildPreloadUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(AppConfig.plUrl);
        builder.appendQueryParameter("preload", "1");
        return builder.toString();
    }

    /**
     * 创建WebView并加载页面
     *
     * @param context 上下文
     * @param url     页面
     */
    private void loadWebView(Context context, String url) {
        try {
            // The WebView is held only in a local variable and never stored. Any exception during
            // creation or loading is caught and printed, so it does not escape the idle handler.
            WebView webView = new WebView(context);
            WebViewSettings.apply(webView);
            webView.loadUrl(url);
            // 需通过SensorsDataAutoTrackHelper.loadUrl2方法将WebView传入
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
