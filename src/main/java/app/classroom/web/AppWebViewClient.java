/*
 * Serves a classroom WebView's resource requests from files downloaded for offline use, hands
 * payment-app and app-launch links to other activities, and reports load, HTTP and SSL failures as
 * analytics events. Both shouldInterceptRequest overloads run the same lookup: when the download
 * status preference is 2, the request URL with its query removed and decoded is matched against
 * the OfflineCache item list. Next, if the page URL starts with AppConfig.plUrl and has a musicId
 * query parameter, a per-music file is tried. Otherwise the superclass is called and the request
 * goes to the network. The OfflineCache is built once in the constructor, so its item list
 * reflects the preferences at that moment.
 */
package app.classroom.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.thread.PictureThreadUtils;
import com.almeza.piano.base.ActivityStack;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.widget.NoNetworkView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import lib.utils.core.log.FileLogger;

import app.toast.ToastUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;

public class AppWebViewClient extends WebViewClient {
    /**
     * May be null; when set, it is made visible on a load error and is never hidden by this class.
     */
    NoNetworkView noNetworkView;
    OfflineCache offlineCache;

    public AppWebViewClient(NoNetworkView noNetworkView) {
        this.noNetworkView = noNetworkView;
        offlineCache = new OfflineCache();
    }

    public boolean isExternalUrl(String url) {
        if (url.contains("platformapi/startapp")) {
            return true;
        }
        // Catches URLs where "platformapi" and "startapp" are not adjacent, but only on API levels
        // above 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") &&
                url.contains("startapp")) {
            return true;
        }
        if (url.endsWith(".apk")) {
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (noNetworkView != null) {
            noNetworkView.setVisibility(View.VISIBLE);
        }
        SensorsUtils.trackEvent("WebViewClientError", new String[]{"errorType", "onReceivedError"}, new String[]{"errorCode", String.valueOf(errorCode)}, new String[]{"errorMessage", description}, new String[]{"errorUrl", failingUrl});
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        // Defaults of "" keep every key present in the event when the request or response is null.
        String requestUrl = "", requestMethod = "", responseStatus = "", responseMessage = "";
        if (webResourceRequest != null) {
            requestUrl = webResourceRequest.getUrl() != null ? webResourceRequest.getUrl().toString() : "";
            requestMethod = webResourceRequest.getMethod();
        }
        if (webResourceResponse != null) {
            responseStatus =  webResourceResponse.getStatusCode() + "";
            responseMessage = webResourceResponse.getReasonPhrase();
        }
        SensorsUtils.trackEvent("WebViewClientError", new String[]{"errorType", "onReceivedHttpError"}, new String[]{"requestUrl", requestUrl}, new String[]{"requestMethod", requestMethod}, new String[]{"responseStatus", responseStatus}, new String[]{"responseMessage", responseMessage});
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Invalid certificates are rejected instead of being trusted
        sslErrorHandler.cancel();
        String errorDetail = "";
        if (sslError != null) {
            errorDetail = sslError.getPrimaryError() + sslError.getUrl();
        }
        SensorsUtils.trackEvent("WebViewClientError", new String[]{"errorType", "onReceivedSslError"}, new String[]{"errorDetail", errorDetail});
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        // Single-element arrays let the UI-thread Runnable write results that this worker thread
        // reads after the latch opens.
        final String[] webUrl = {null};
        final Uri[] url = {null};
        // Requests arrive on a worker thread: the page's address is read on the UI thread, and
        // waited for before it is used.
        final CountDownLatch read = new CountDownLatch(1);
        PictureThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webUrl[0] = view.getUrl();
                url[0] = request.getUrl();
                read.countDown();
            }
        });
        try {
            read.await();
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets the caller see it. If the wait ends early, url[0]
            // can still be null, and the request then falls through to the superclass.
            Thread.currentThread().interrupt();
        }

        FileLogger.debug("jdoe", "+++++url: " + url[0]);
        if (url[0] != null) {
            String fileStr = url[0].toString();
            if (!TextUtils.isEmpty(fileStr)) {

                //检查根目录下的文件
                if (SharedPrefsManager.getInstance().getInt("key_classroom_download_status", 0) == 2) {
                    // 去掉?后面的字符串
                    if (fileStr.contains("?")) {
                        int index = fileStr.indexOf("?");
                        fileStr = fileStr.substring(0, index);
                    }
                    fileStr = Uri.decode(fileStr);
                    if (offlineCache.hasItem(fileStr)) {
                        WebResourceResponse response = offlineCache.openResource(fileStr);
                        if (response != null) {
                            return response;
                        }
                    }
                }

                //检查musicId目录下的文件
                if (!TextUtils.isEmpty(webUrl[0]) && webUrl[0].startsWith(AppConfig.plUrl)) {
                    Uri webUri = Uri.parse(webUrl[0]);
                    String musicId = webUri.getQueryParameter("musicId");

                    if (!TextUtils.isEmpty(musicId) && offlineCache.hasMusicFile(fileStr, musicId)) {
                        String encodeStr = null;
                        try {
                            encodeStr = URLEncoder.encode(fileStr, "UTF-8");
                            WebResourceResponse response = offlineCache.openMusicResponse(fileStr, musicId, encodeStr);
                            if (response != null) {
                                return response;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Reached when no cached file matches or one could not be opened, so the WebView loads the
        // resource normally.
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Set to true before a payment app launch is tried and never reset here; exposed through
     * isExternalLaunched.
     */
    private boolean externalLaunched;

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        // The flag is set before the launch, so it stays true even when startActivity throws.
        // Returning true stops the WebView from loading the scheme itself, whether or not an app
        // opened.
        if (s.startsWith("weixin://") || s.startsWith("alipay") || s.startsWith("wechat")) {
            try {
                externalLaunched = true;
                Uri uri = Uri.parse(s);
                //启动微信、支付宝
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ActivityStack.getInstance().currentActivity().startActivity(intent);
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    ToastUtils2.showShort("");
                }
                e.printStackTrace();
            }
            return true;
        }
        if (isExternalUrl(s)) {
            //启动协议、apk下载
            try {
                // The URL is parsed as an intent: URI. Adding CATEGORY_BROWSABLE and clearing the
                // component limit the launch to activities that accept browsable links, not to a
                // component named in the URL.
                Intent intent = Intent.parseUri(s, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                ActivityStack.getInstance().currentActivity().startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return true;
        }

        // Any other URL is left for the WebView to load in place.
        return false;
    }

    public boolean isExternalLaunched() {
        return externalLaunched;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
        final String[] webUrl = {null};
        final CountDownLatch read = new CountDownLatch(1);
        PictureThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webUrl[0] = view.getUrl();
                read.countDown();
            }
        });
        try {
            read.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        FileLogger.debug("jdoe", "-----url: " + url);
        if (!TextUtils.isEmpty(url)) {
            String fileStr = url;

            //检查根目录下的文件
            if (SharedPrefsManager.getInstance().getInt("key_classroom_download_status", 0) == 2) {
                // 去掉?后面的字符串
                if (fileStr.contains("?")) {
                    int index = fileStr.indexOf("?");
                    fileStr = fileStr.substring(0, index);
                }
                fileStr = Uri.decode(fileStr);
                if (offlineCache.hasItem(fileStr)) {
                    WebResourceResponse response = offlineCache.openResource(fileStr);
                    if (response != null) {
                        return response;
                    }
                }
            }

            //检查musicId目录下的文件
            if (!TextUtils.isEmpty(webUrl[0]) && webUrl[0].startsWith(AppConfig.plUrl)) {
                Uri webUri = Uri.parse(webUrl[0]);
                String musicId = webUri.getQueryParameter("musicId");

                if (!TextUtils.isEmpty(musicId) && offlineCache.hasMusicFile(fileStr, musicId)) {
                    String encodeStr = null;
                    try {
                        encodeStr = URLEncoder.encode(fileStr, "UTF-8");
                        WebResourceResponse response = offlineCache.openMusicResponse(fileStr, musicId, encodeStr);
                        if (response != null) {
                            return response;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return super.shouldInterceptRequest(view, url);
    }
}
