/*
 * Parses messages from page script and hands each to one JsCallback method on the main thread, and
 * sends results back into the page. postMessage reads key and args from the message JSON on the
 * calling thread, then posts dispatch to mainHandler. There, key picks the callback, and args is
 * converted by Gson, by JSONObject or by field. quickCallJs works the other way: it posts an
 * evaluateJavascript call of the named page function on the same handler. The WebView and the
 * callback are fixed at construction, and no state is kept per message.
 */
package com.almeza.piano.module.webview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.almeza.piano.bean.OpenNextWebViewParamBean;
import com.almeza.piano.bean.OpenVCBean;
import com.almeza.piano.bean.ShareBean;
import com.almeza.piano.bean.VipAlertBean;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.renratra.pnlclass.bean.CallJsResultArgs;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lib.utils.core.log.FileLogger;

/**
 * Bridge between the app's web pages and WebViewActivity. A page posts {"key": name, "args": json}
 * through postMessage; the message is handed to the matching JsCallback method on the main thread.
 * Answers go back to the page with quickCallJs(function, result).
 */
public class WebJsBridge {
    private static final String TAG = "WebJsBridge";

    /** What a web page can ask of the screen showing it. */
    public interface JsCallback {
        void onCloseWebView();

        void onToPracticeThePiano();

        void onSelectImage();

        void onBackClick();

        void onNeedCloseWeb(boolean close);

        void onShareDirectCard(ShareBean shareBean);

        void onShareDirectImage(ShareBean shareBean);

        void onShareDialogCard(ShareBean shareBean);

        void onShareDialogImage(ShareBean shareBean);

        void onSaveImage(ShareBean shareBean);

        void onTelPhone(String phone);

        void onUpdatePageTitle();

        void onCopyWechatId(String wechatNum);

        void onCopyWithType(String str, String type);

        void onToLogin(String url);

        void onQueryRenveLiaInfo(Object params);

        void onCheckRenveLiaSupport(Object params);

        void onStartRenveLia(Object params);

        void onNativeInitialData(CallJsResultArgs args);

        void onTrackEvent(JSONObject jsonObject);

        void onPushWebController(OpenNextWebViewParamBean bean);

        void onAspectRatio(double ratio);

        void onOpenAppVC(OpenVCBean vcBean);

        void onSkipToClassroom(LinkedTreeMap param);

        void onShowVipAlert(VipAlertBean vipAlertBean);

        void onPostDownloadPdf(Object pdfBean);
    }

    /**
     * May be null, in which case quickCallJs does nothing.
     */
    private final WebView webView;
    private final JsCallback callback;
    private final Gson gson = new Gson();
    /**
     * Both directions post through this main-looper handler, so callbacks and script evaluation
     * run on the UI thread in the order they were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebJsBridge(WebView webView, JsCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    @JavascriptInterface
    public void postMessage(final String message) {
        // A null or empty message is dropped without logging.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final String key;
        final String args;
        try {
            JSONObject obj = new JSONObject(message);
            // getString throws when "key" is absent, so such a message is logged and dropped.
            // optString gives "" for missing args, and gives an object value as its JSON text:
            // {"key":"telPhone","args":{"phone":"12345"}} yields args "{\"phone\":\"12345\"}".
            key = obj.getString("key");
            args = obj.optString("args");
        } catch (JSONException e) {
            FileLogger.error(TAG, "postMessage: not a message " + message);
            return;
        }
        // A conversion failure inside dispatch is logged here and never reaches the main looper.
        // This covers Gson's syntax errors and NumberFormatException, which are runtime
        // exceptions, and a JSONException from trackWithProperties.
        mainHandler.post(() -> {
            try {
                dispatch(key, args);
            } catch (RuntimeException | JSONException e) {
                FileLogger.error(TAG, "postMessage: bad args for " + key + ": " + e.getMessage());
            }
        });
    }

    private void dispatch(String key, String args) throws JSONException {
        // Keys match exactly and case-sensitively, and an unknown key is only logged. With empty
        // args, Gson's fromJson returns null, so a bean callback can receive null.
        switch (key) {
            case "closeWebView": callback.onCloseWebView(); break;
            case "toPracticeThePiano": callback.onToPracticeThePiano(); break;
            case "selectImage": callback.onSelectImage(); break;
            case "postBack": callback.onBackClick(); break;
            // Accepts a bare value or an object. "true" and {"close":true} both give true, and
            // missing args give "" and therefore false.
            case "needCloseWeb": callback.onNeedCloseWeb(Boolean.parseBoolean(field(args, "close"))); break;
            case "shareDirectCard": callback.onShareDirectCard(gson.fromJson(args, ShareBean.class)); break;
            case "shareDirectImage": callback.onShareDirectImage(gson.fromJson(args, ShareBean.class)); break;
            case "shareDialogCard": callback.onShareDialogCard(gson.fromJson(args, ShareBean.class)); break;
            case "shareDialogImage": callback.onShareDialogImage(gson.fromJson(args, ShareBean.class)); break;
            case "saveImage": callback.onSaveImage(gson.fromJson(args, ShareBean.class)); break;
            case "telPhone": callback.onTelPhone(field(args, "phone")); break;
            case "updatePageTitle": callback.onUpdatePageTitle(); break;
            case "copyWechatId": callback.onCopyWechatId(field(args, "wechatId")); break;
            case "copyWithType": callback.onCopyWithType(field(args, "text"), field(args, "type")); break;
            case "reLogin": callback.onToLogin(field(args, "url")); break;
            case "queryRenveLiaInfo": callback.onQueryRenveLiaInfo(gson.fromJson(args, Object.class)); break;
            case "checkRenveLiaSupport": callback.onCheckRenveLiaSupport(gson.fromJson(args, Object.class)); break;
            case "startRenveLia": callback.onStartRenveLia(gson.fromJson(args, Object.class)); break;
            case "getNativeInitialData": callback.onNativeInitialData(gson.fromJson(args, CallJsResultArgs.class)); break;
            case "trackWithProperties": callback.onTrackEvent(new JSONObject(args)); break;
            case "pushWebController": callback.onPushWebController(gson.fromJson(args, OpenNextWebViewParamBean.class)); break;
            // "1.5" or {"ratio":1.5} gives 1.5. Missing ratio gives "", which makes parseDouble
            // throw; that is caught and logged in postMessage.
            case "aspectRatio": callback.onAspectRatio(Double.parseDouble(field(args, "ratio"))); break;
            case "openAppVC": callback.onOpenAppVC(gson.fromJson(args, OpenVCBean.class)); break;
            // Gson fills a raw map, so nested objects arrive as LinkedTreeMap and JSON numbers as
            // Double.
            case "postSkipToClassroomWithParams": callback.onSkipToClassroom(gson.fromJson(args, LinkedTreeMap.class)); break;
            case "showVipAlert": callback.onShowVipAlert(gson.fromJson(args, VipAlertBean.class)); break;
            case "postDownloadPdf": callback.onPostDownloadPdf(gson.fromJson(args, Object.class)); break;
            default:
                FileLogger.info(TAG, "postMessage: unknown key " + key);
                break;
        }
    }

    /** A field of an args object, or the args themselves when they are a bare value. */
    private static String field(String args, String name) {
        // Example: args "12345" cannot be parsed as an object, so "12345" itself is returned.
        // {"phone":"12345"} gives "12345". An object without the name gives "", and so does empty
        // args.
        try {
            return new JSONObject(args).optString(name);
        } catch (JSONException e) {
            return args;
        }
    }

    /** Calls the page function with the result: JSON as it is, anything else as a quoted string. */
    public void quickCallJs(final String method, final String resultJs) {
        if (webView == null || TextUtils.isEmpty(method)) {
            return;
        }
        mainHandler.post(() -> {
            // Example: resultJs {"ok":1} is passed as is, giving fn({"ok":1}). hello becomes
            // fn("hello"), with quotes and escapes added. A null result becomes the string "null"
            // and is quoted.
            String arg = isJson(resultJs) ? resultJs : JSONObject.quote(String.valueOf(resultJs));
            // The evaluation result is not read, because the callback is null.
            webView.evaluateJavascript("javascript:" + method + "(" + arg + ")", null);
        });
    }

    /**
     * Only text starting with "[" is tried as an array, and anything else must parse as an object.
     * So a bare number or true is not treated as JSON and gets quoted by quickCallJs.
     */
    private static boolean isJson(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            if (data.startsWith("[")) {
                new JSONArray(data);
            } else {
                new JSONObject(data);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
