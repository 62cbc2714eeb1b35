/*
 * Hosts a web page in the smtt WebView and serves the page's JavaScript requests through
 * WebJsBridge, whose callbacks this activity implements; replies go back as JSON strings through
 * jsBridge.quickCallJs. The static launchers build the address by appending query pairs plus
 * version and clientType, store it in the static currentUrl, and start the activity. onCreate then
 * copies currentUrl into pageUrl and loads it, so a launcher must set currentUrl before the
 * activity is created. Pages opened by onPushWebController also hand their orientation through the
 * "open_next_webview_param" preference, which applyOrientationFromParams reads and onBackPressed
 * and onCloseWebView clear. Other screens are reached through startActivityForResult, and their
 * results come back through onActivityResult.
 */
package com.almeza.piano.module.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.classroom.web.AppWebViewClient;
import lib.utils.core.log.FileLogger;
import app.toast.AppContextHolder;
import app.toast.ToastUtils2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.valrolor.paylib.client.hw.bean.PayCredential;
import com.valrolor.paylib.client.hw.bean.PayModel;
import com.renratra.pnlclass.bean.CallJsResultArgs;
import com.renratra.pnlclass.tfrecognize.RecognizeRecorder;
import com.renratra.pnlclass.tfrecognize.RecognizeWebViewActivity;
import com.almeza.piano.R;
import com.almeza.piano.base.App;
import com.almeza.piano.bean.ClassAlertBean;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.OpenNextWebViewParamBean;
import com.almeza.piano.bean.OpenVCBean;
import com.almeza.piano.bean.SearchMusicByPhotoBean;
import com.almeza.piano.bean.ShareBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.bean.VipAlertBean;
import com.almeza.piano.module.book.ClassInfoRequester;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.book.PianoCalibrationActivity;
import com.almeza.piano.module.practice.TaskRepository;
import com.almeza.piano.module.upload.LoadingHelper;
import com.almeza.piano.module.upload.ProgressDispatcher;
import com.almeza.piano.module.upload.UploadContract;
import com.almeza.piano.module.upload.UploadHelper;
import com.almeza.piano.module.user.UserPresenter;
import com.almeza.piano.common.task.TaskRunner;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.rx.SubscriptionUtils;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.DeepLinkRouter;
import com.almeza.piano.utils.ExifWriter;
import com.almeza.piano.utils.FileUtils;
import com.almeza.piano.utils.GlideImageEngine;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.HuaweiOrderRepair;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.WeChatShareHelper;
import com.almeza.piano.widget.NoNetworkView;
import com.almeza.piano.widget.dialog.BackExitDialog;
import com.almeza.piano.widget.dialog.CourseAlertDialog;
import com.almeza.piano.widget.dialog.PermissionFirstClickDialog;
import com.almeza.piano.widget.popup.SharePopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import lib.pay.huawei.callback.PayCallback;
import lib.pay.huawei.callback.ProductQueryCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity implements WebJsBridge.JsCallback, UploadContract.View {


    /**
     * Intent extra keys shared by the static launchers, which write them, and onCreate,
     * applyOrientationFromParams, initStartButton and onToPracticeThePiano, which read them back.
     */
    private static String screenHorizontalExtra = "is_screen_horizontal", pageTypeExtra = "page_type", musicBeanExtra = "MusicBean", hasQualifyExtra = "has_qualify";
    private static String searchResultExtra = "searchResult";
    /**
     * Static, so it outlives the activity that set it. It is assigned in openWebViewWithCallback
     * and is not reset by the other launchers shown here. shareWithBitmap reports share tasks to
     * it.
     */
    private static TaskRepository shareCallback;
    /**
     * Static hand-off slot: a launcher writes the fully built address here, and the next
     * instance's onCreate loads it. initWebView also reads it before onCreate copies it into
     * pageUrl.
     */
    protected static String currentUrl;
    /**
     * Created in onSelectImage only while the first-click camera flag is unset.
     */
    PermissionFirstClickDialog cameraPermissionDialog;
    
    @BindView(R.id.webView)
    WebView webView;
    
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.textView4)
    TextView tvTitle;
    
    @BindView(R.id.noDataView)
    NoNetworkView noDataView;
    
    @BindView(R.id.layout_top_bar)
    RelativeLayout topBar;
    
    @BindView(R.id.tv_start)
    TextView tvStart;
    
    /**
     * Shown in onCreate before the first load. It is dismissed when any page reaches 100%
     * progress, or in onDestroy.
     */
    private BackExitDialog loadingDialog;
    private SharePopup sharePopup;
    private AppWebViewClient webViewClient;
    /**
     * Set by onToLogin. The login event handler loads it after a login succeeds, or finishes the
     * activity when it equals "app_home". It is never cleared, so every later login event reuses
     * it.
     */
    private String pendingUrl;
    private String pageUrl;//this screen's own address; currentUrl hands an address to the next screen
    private Disposable disposable;
    private WebJsBridge jsBridge;
    private WeChatShareHelper shareHelper;
    /**
     * While true, dispatchTouchEvent drops every touch. delayHandler clears it about one second
     * after onCreate.
     */
    private boolean splashShowing = true;
    /**
     * Filled from the searchResult extra in initStartButton. It is non-null only for pages opened
     * through openWebViewWithSearchResult with a non-null bean.
     */
    private SearchMusicByPhotoBean.MusicListBean selectedMusic;
    /**
     * The initial true is overwritten in onCreate with the hasQualify extra, which defaults to
     * false. Only openWebViewWithPageTypeQualify (through openWebViewWithQualify) puts that extra.
     */
    private boolean hasQualify = true;
    
    /**
     * Any message on this main-looper handler ends the touch block. onCreate posts what=1000 with
     * a 1000 ms delay, and onDestroy removes what=1000 before nulling the field.
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            splashShowing = false;
        }
    };

    /**
     * Listens on the RxBus for EventBean posts on the main thread. Only EVENT_LOGIN is handled: it
     * finishes the activity when pendingUrl is "app_home", loads pendingUrl when it is set, and
     * otherwise reloads pageUrl so the page picks up the new login. The stream is auto-disposed at
     * ON_DESTROY and is also registered with SubscriptionUtils, which onDestroy removes it from.
     */
    private void subscribeLoginEvent() {
        disposable = RxBus.getInstance()
                .observe(EventBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(eventBean -> {
                    // Event ids other than EVENT_LOGIN fall through the switch and are ignored.
                    switch (eventBean.getEventId()) {
                        case EventBean.EVENT_LOGIN: {//登录成功
                            if (!TextUtils.isEmpty(pendingUrl)) {
                                if ("app_home".equals(pendingUrl)) {
                                    finish();
                                } else {
                                    webView.loadUrl(pendingUrl);
                                    SensorsDataAutoTrackHelper.loadUrl2(webView, pendingUrl);
                                }
                            } else {
                                webView.loadUrl(pageUrl);
                                SensorsDataAutoTrackHelper.loadUrl2(webView, pageUrl);
                            }
                        }
                        break;
                    }
                });
        SubscriptionUtils.add(disposable);
    }

    private FileChooserHelper fileChooser;

    /**
     * 请求相机权限
     */
    private void requestCameraPermissions() {
        // requestEachCombined merges both permissions into one emitted Permission. It reports
        // granted only when camera and storage are both granted, so the picker opens only then. A
        // partial grant takes the denial branch.
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .requestEachCombined(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((com.tbruyelle.rxpermissions2.Permission permission) -> {
                    if (permission.granted) {
                        WebViewActivity.this.openImagePicker();
                    } else {
                        // Denied; check whether the rationale may still be shown.
                        if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils2.showShort("请同意打开相机和相册权限");
                        } else {
                            // Denied permanently, navigate the user to settings.
                            ToastUtils2.showShort("去设置中打开相机和相册权限");
                        }
                    }
                });
    }

    /**
     * Both guards are needed: onProgressChanged may call this after the dialog is already closed,
     * and onDestroy calls it again.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    /**
     * Does nothing unless the page was opened with a search result. Otherwise it copies that
     * result into a MusicBean, using the music id both as the constructor argument and as the id,
     * and enters the classroom.
     */
    private void openMusicPreview() {
        
        if (selectedMusic == null) {
            return;
        }
        MusicBean musicBean = new MusicBean(selectedMusic.getMusicId(), selectedMusic.getIsFavorite());
        musicBean.setId(selectedMusic.getMusicId());
        musicBean.setMusicName(selectedMusic.getMusicName());
        musicBean.setBookName(selectedMusic.getBookName());
        musicBean.setBookId(selectedMusic.getBookId());
        musicBean.setIsSpecial(selectedMusic.getIsSpecial());
        musicBean.setIsFree(selectedMusic.getIsFree());
        musicBean.setSvgList(selectedMusic.getSvgList());
        musicBean.setTrackFrom("乐谱预览");
        ClassRoomActivity.enterClassRoom(this, musicBean);
    }
    
    private void initStartButton() {
        // The cast assumes the extra, when present, is the MusicListBean that
        // openWebViewWithSearchResult puts. Without it the start button stays hidden.
        selectedMusic = (SearchMusicByPhotoBean.MusicListBean) getIntent().getSerializableExtra(searchResultExtra);
        if (selectedMusic != null) {
            tvStart.setVisibility(View.VISIBLE);
        } else {
            tvStart.setVisibility(View.GONE);
        }
    }
    
    private void initNoDataView() {
        // The back arrow on the no-network view closes the whole activity rather than stepping
        // back in history.
        noDataView.setOnBackListener(v -> {//左上角返回箭头点击
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Refresh reloads pageUrl, the address this screen was opened with or last rebuilt in
        // onResume, rather than whatever page the WebView had reached.
        noDataView.setOnRefreshListener(v -> {//刷新按钮点击
            noDataView.setVisibility(View.GONE);

            webView.loadUrl(pageUrl);
            SensorsDataAutoTrackHelper.loadUrl2(webView, pageUrl);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
    

    /**
     * Configures the settings, then installs the WebViewClient, the chrome client and the
     * JavaScript bridge. The bridge is added last, after the WebView it wraps is fully set up.
     * onCreate calls this before the first loadUrl, so the first page already sees these settings.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setAppCacheEnabled(true); // 开启缓存机制

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);  // 设置此属性，可任意比例缩放。大视图模式
        settings.setJavaScriptEnabled(true); //允许使用js

        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);  //开启DOM
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//自适应屏幕
        settings.setSupportMultipleWindows(true);//多窗口

        // File access from file URLs is turned on only when the hand-off address starts with
        // TaskRunner.message. An empty or null currentUrl leaves it at the WebView default.
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.startsWith(TaskRunner.message)) {
            settings.setAllowFileAccessFromFileURLs(true);
        }
        settings.setMediaPlaybackRequiresUserGesture(false);

        //支持访问内容
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // Mixed-content mode exists only from API 21. The platform android.webkit constant is
        // passed to the smtt settings here.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setTextZoom(100);//将网页字体大小固定，不受系统字体设置影响
        // Created before the chrome client is installed, so the file-chooser overrides normally
        // find it non-null. The super calls are kept as a path for when it is null.
        fileChooser = new FileChooserHelper();
        // The client receives the no-network view and later reports isExternalLaunched, which
        // onResume checks.
        webViewClient = new AppWebViewClient(noDataView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Fires at 100 for each page that finishes, not only the first.
                // dismissLoadingDialog tolerates the repeats.
                if (newProgress == 100) {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }

            private View customView;
            
            // Full-screen video replaces the WebView with the supplied view inside the same
            // parent, on a black background, and forces sensor landscape with the full-screen
            // flag. customView keeps the swapped-in view so onHideCustomView can reverse the swap.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                view.setBackgroundColor(getResources().getColor(R.color.app_bg_color_black));
                parent.addView(view);
                customView = view;
                setLandscapeOrientation();
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if(customView != null) {
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(webView);
                    customView = null;
                    setPortraitOrientation();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (fileChooser != null) {
                    return fileChooser.onShowFileChooser(WebViewActivity.this, webView, filePathCallback, fileChooserParams);
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (fileChooser != null) {
                    fileChooser.openFileChooser(WebViewActivity.this, uploadMsg, acceptType, capture);
                    return;
                }
                super.openFileChooser(uploadMsg, acceptType, capture);
            }
        });
        // The page reaches native code through the global name MKAPPWebViewJavascriptBridge. The
        // page scripts must use exactly this name.
        jsBridge = new WebJsBridge(webView, this);
        webView.addJavascriptInterface(jsBridge, "MKAPPWebViewJavascriptBridge");
    }
    
    /**
     * Posts EVENT_PAY_FINISH before finishing, so listeners learn of the purchase while this
     * screen is still closing.
     */
    private void finishWithPaySuccess() {
        RxBus.getInstance().post(new EventBean(EventBean.EVENT_PAY_FINISH, "pay_finish"));
        finish();
    }

    /**
     * Opens the gallery for one compressed image. The selection returns under
     * PictureConfig.CHOOSE_REQUEST and is uploaded in onActivityResult.
     */
    private void openImagePicker() {
        PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.ofAllAnimation(com.luck.picture.lib.R.anim.picture_anim_up_in, com.luck.picture.lib.R.anim.picture_anim_down_out);
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())// 外部传入图片加载引擎
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .maxSelectNum(1)// 最大图片选择数量 int
                .isCompress(true)// 是否压缩 true or false
                .setPictureWindowAnimationStyle(windowAnimationStyle) //传递自定义样式过去
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Adds FLAG_FULLSCREEN as well as landscape. setPortraitOrientation never clears the flag, so
     * it stays set after a return to portrait.
     */
    private void setLandscapeOrientation() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
    
    /**
     * Must run before super.onCreate and setContentView, because requestWindowFeature fails once
     * content has been set. A stored push parameter takes precedence over the intent extra:
     * "vertical" gives portrait, any other non-empty value gives fixed landscape, and an empty
     * value leaves the orientation unchanged.
     */
    private void applyOrientationFromParams() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        OpenNextWebViewParamBean paramBean = (OpenNextWebViewParamBean) SharedPrefsManager.getInstance().getObject("open_next_webview_param");
        if (paramBean != null) {//push 页面
            //orientation：vertical为纵向显示，其他为横向显示
            if (!TextUtils.isEmpty(paramBean.orientation)) {
                if (paramBean.orientation.equals("vertical")) {
                    setPortraitOrientation();
                } else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        } else {//非push 页面
            // With no push parameter, the orientation comes from the launcher's horizontal flag,
            // and portrait is the default.
            boolean screenHorizontal = getIntent().getBooleanExtra(screenHorizontalExtra, false);
            if (screenHorizontal) {
                setLandscapeOrientation();
            } else {
                setPortraitOrientation();
            }
        }
    }

    /**
     * Called from the page. It clears the pushed-page parameter so the next WebViewActivity does
     * not inherit it. On the course-purchase page, closing also posts the pay-finish event.
     */
    @Override
    public void onCloseWebView() {
        SharedPrefsManager.getInstance().putObject("open_next_webview_param", null);
        // Skips a second finish when the page asks to close while the activity is already
        // finishing or destroyed.
        if (!isDestroyed() && !isFinishing()) {
            if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains(WebUrl.BUY_COURSE.url)) {
                finishWithPaySuccess();
            } else {
                finish();
            }
        }
    }

    /**
     * Request code 0x01 is matched in onActivityResult, which then replays the classroom request
     * saved in pendingParams.
     */
    public void startPianoCalibration() {
        Intent intent = new Intent(this, PianoCalibrationActivity.class);
        intent.putExtra("classroom", "classroom");
        startActivityForResult(intent, 0x01);
    }

    /**
     * Returning false drops every touch while the share popup is showing and during the first
     * second after onCreate, before the page has settled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (sharePopup != null && sharePopup.isShowing()) {
            return false;
        }
        if (splashShowing) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    /**
     * Works only when the page was opened with a MusicBean extra, through openWebViewWithMusic,
     * openWebViewWithQualify or the page-type launchers. The bean is used on the UI thread, and
     * only if the activity is still alive by then.
     */
    @Override
    public void onToPracticeThePiano() {
        MusicBean bean = (MusicBean) getIntent().getSerializableExtra(musicBeanExtra);
        if (bean != null) {
            runOnUiThread(() -> {
                if (AppUtils.isActivityAlive(WebViewActivity.this)) {
                    bean.setTrackFrom("乐谱预览");
                    ClassRoomActivity.enterClassRoom(WebViewActivity.this, bean);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //校准钢琴
        if (requestCode == 0x01) {
            if (pendingParams != null && pendingParams.size() > 0) {
                recognizeFromParams(pendingParams);
            }
            return;
        }
        
        // Every other result goes to the file chooser first, and it decides whether the request
        // code is its own.
        if (fileChooser != null) {
            fileChooser.onActivityResult(requestCode, resultCode, data);
        }
        //选择图片
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null) {
                if (selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia media = selectList.get(i);
                        //写入经纬度
                        String path = "";
                        // Path choice example: a compressed image uses its compressed path. An
                        // uncompressed one uses the Android Q copy path on Q and later, and the
                        // real path before Q.
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            if (SdkVersionUtils.checkedAndroid_Q()) {
                                path = media.getAndroidQToPath();
                            } else {
                                path = media.getRealPath();
                            }
                        }
                        ExifWriter.writeLocation(path, "", "");
                    }
                    //上传
                    UploadHelper.getInstance().upload(this, selectList, new UploadHelper.UploadCallback() {
                        @Override
                        public void onError(String errorMsg) {
                            ToastUtils2.showShort(errorMsg);
                        }

                        // The uploaded URLs go to the page's getSelectedImage function as
                        // {"imageUrls":[...]}.
                        @Override
                        public void onSuccess(List<String> imageUrls) {
                            Map map = new HashMap();
                            map.put("imageUrls", imageUrls);
                            JSONObject jsonObject = new JSONObject(map);
                            jsBridge.quickCallJs("getSelectedImage", jsonObject.toString());
                        }
                    });
                }
            }
        }
    }

    /**
     * Clears the pushed-page parameter first, then steps back through the WebView history, and
     * closes only when no history is left.
     */
    @Override
    public void onBackPressed() {
        SharedPrefsManager.getInstance().putObject("open_next_webview_param", null);
        if (!webView.canGoBack()) {
            finish();
        } else {
            webView.goBack();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        applyOrientationFromParams();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Page type 3 shows the native top bar. Any other type sets dark status-bar content, but
        // setStatusBarLight runs right after it in every case.
        if (getIntent().getIntExtra(pageTypeExtra, 0) == 3) {
            topBar.setVisibility(View.VISIBLE);
        } else {
            StatusBarUtils.setStatusBarDark(this);
        }
        hasQualify = getIntent().getBooleanExtra(hasQualifyExtra,false);
        StatusBarUtils.setStatusBarLight(this);
        // The dialog is shown before initWebView and the first loadUrl, so it covers the initial
        // load until progress reaches 100.
        loadingDialog = new BackExitDialog(this);
        loadingDialog.show();
        initWebView();
        initNoDataView();
        // pageUrl freezes this instance's address, because the static currentUrl may be
        // overwritten when this screen opens another WebViewActivity.
        pageUrl = currentUrl;
        webView.loadUrl(currentUrl);
        SensorsDataAutoTrackHelper.loadUrl2(webView, currentUrl);
        sharePopup = new SharePopup(this);
        shareHelper = new WeChatShareHelper(this);
        subscribeLoginEvent();
        initStartButton();
        // Starts the one-second window in which dispatchTouchEvent ignores touches.
        delayHandler.sendEmptyMessageDelayed(1000, 1000);
    }

    /**
     * The WebView is destroyed before super.onDestroy. Afterwards the handler message is removed
     * and the field nulled, so a late message cannot arrive.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        dismissLoadingDialog();
        super.onDestroy();
        SubscriptionUtils.remove(disposable);
        delayHandler.removeMessages(1000);
        delayHandler = null;
        // When the user holds a non-empty token and this screen was a member-purchase or
        // continue-payment page, the user info is reloaded so membership changes appear elsewhere.
        if (!TextUtils.isEmpty(SharedPrefsManager.getInstance().getSafeStringOrEmpty("token")) && !TextUtils.isEmpty(pageUrl) && (pageUrl.contains(WebUrl.BUY_MEMBER.url) || pageUrl.contains(WebUrl.GO_TO_PAY.url))) {//会员购买或继续支付后 刷新用户信息
            FileLogger.debug("janedoe", "getUserInfo");
            new UserPresenter().loadUserInfo();
        }
    }

    /**
     * The page is told it went to the background through callbackAppBackground before the WebView
     * pauses.
     */
    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        jsBridge.quickCallJs("callbackAppBackground", "");
        super.onPause();
    }

    /**
     * onRestart runs only when returning from the stopped state, so viewWillAppear fires on
     * returns and not on the first display.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        jsBridge.quickCallJs("viewWillAppear", "");
    }

    /**
     * When the WebViewClient reports that an external app was launched, the current page is
     * reloaded with back=1 appended. For example, "page?a=1" becomes "page?a=1&back=1", and "page"
     * becomes "page?back=1". Both pageUrl and the static currentUrl take the new address.
     */
    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
        if (webViewClient.isExternalLaunched()) {
            StringBuilder urlBuilder = new StringBuilder(webView.getUrl());
            appendParam(urlBuilder, new String[]{"back", "1"});
            pageUrl = currentUrl = urlBuilder.toString();
            FileLogger.debug("janedoe", "webUrl:" + currentUrl);
            webView.loadUrl(urlBuilder.toString());
            SensorsDataAutoTrackHelper.loadUrl2(webView, urlBuilder.toString());
        }
    }
    

    @Override
    public void showLoading(boolean show) {
        LoadingHelper.setLoading(this, show);
    }


    //region js调用回调
    @OnClick({R.id.imageView2, R.id.tv_start})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.imageView2) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_start) {
            openMusicPreview();
        }
    }

    @Override
    public void onSelectImage() {
        //权限
        if (!SharedPrefsManager.getInstance().getBoolean("key_is_first_click_permission_camera")) {
            cameraPermissionDialog = new PermissionFirstClickDialog(this, PermissionFirstClickDialog.PermissionFirstClickType.CAMERA, new PermissionFirstClickDialog.PermissionFirstClickListener() {
                @Override
                public void onConfirm() {
                    WebViewActivity.this.runOnUiThread(() -> {
                        requestCameraPermissions();
                    });
                }
            });
            cameraPermissionDialog.setMessage(getString(R.string.permission_message_camera));
            cameraPermissionDialog.show();
        } else {
            WebViewActivity.this.runOnUiThread(() -> {
                requestCameraPermissions();
            });
        }
    }

    @Override
    public void onBackClick() {
        webView.goBack();
    }

    @Override
    public void onNeedCloseWeb(boolean close) {

    }

    /**
     * Appends names and values taken in pairs from the array. The separator is chosen per pair by
     * checking for an existing "?". Example: {"a","1","b","2"} on "page" gives "page?a=1&b=2". The
     * launchers pass only even-length arrays, and any exception is printed and swallowed.
     */
    private static void appendQueryParams(StringBuilder builder, String[] paramNames) {
        if (builder == null || paramNames == null) {
            return;
        }
        try {
            for (int i = 0; i < paramNames.length; i += 2) {
                String and = builder.toString().contains("?") ? "&" : "?";
                builder.append(and).append(paramNames[i]).append("=").append(paramNames[i + 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Direct shares skip the popup: the image is loaded first, and then shareWithBitmap sends it.
     */
    @Override
    public void onShareDirectCard(ShareBean shareBean) {
        loadShareImage(ShareBean.CARD, shareBean);
    }

    @Override
    public void onShareDirectImage(ShareBean shareBean) {
        loadShareImage(ShareBean.IMAGE, shareBean);
    }

    @Override
    public void onTelPhone(String phone) {
        NetworkUtils.dialPhone(this, phone);
    }
    
    @Override
    public void onUpdatePageTitle() {
    
    }

    @Override
    public void onCopyWechatId(String wechatNum) {
        runOnUiThread(() -> {
            NetworkUtils.copyText(wechatNum);
            NetworkUtils.openWeChat(this);
        });
    }

    /**
     * Saves the address for the login handler in subscribeLoginEvent and extracts the entrance
     * channel. The address is split on "&", then each piece on "="; the first piece whose name
     * contains "xiaoma_entrence" supplies the channel. Example: "x?xiaoma_entrence=abc&y=1" yields
     * "abc". A null or empty address, or one with no match, passes null to AppUtils.setEntrance.
     */
    @Override
    public void onToLogin(String url) {
        pendingUrl = url;
        String channel = null;
        if (!TextUtils.isEmpty(url)) {
            String[] params = url.split("&");
            for (String item : params) {
                String[] paramsArray = item.split("=");
                if (paramsArray.length == 2) {
                    if (paramsArray[0].contains("xiaoma_entrence")) {
                        channel = paramsArray[1];
                        break;
                    }
                }
            }
        }
        AppUtils.setEntrance(this, channel);
    }

    /**
     * Expects a Map holding callJs and an integer priceType. A missing priceType throws inside the
     * try and ends the call silently, and so does an empty callJs, because no page callback exists
     * to answer.
     */
    @Override
    public void onQueryRenveLiaInfo(Object params) {
        if (params == null) {
            return;
        }
        JSONObject data = null;
        final String callJs;
        final int priceType;
        try {
            data = new JSONObject((Map) params);
            callJs = data.optString("callJs");
            priceType = data.getInt("priceType");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(callJs)) {
            return;
        }
        HuaweiOrderRepair.payWithType(this, priceType, new ProductQueryCallback() {
            @Override
            public void onSuccess(List<Map<String, String>> productInfoList) {
                // A null or empty product list is reported to the page as code -1.
                if (productInfoList == null || productInfoList.isEmpty()) {
                    if (jsBridge != null) {
                        jsBridge.quickCallJs(callJs, "{\"code\":-1,\"msg\":\"查询失败,返回结果错误\"}");
                    }
                } else {
                    // Each product map is serialised to a JSON string before it goes into the
                    // array, so the page receives "data" as an array of strings rather than
                    // objects.
                    JSONArray financial = new JSONArray();
                    for (Map<String, String> map : productInfoList) {
                        JSONObject json = new JSONObject(map);
                        financial.put(json.toString());
                    }
                    if (jsBridge != null) {
                        jsBridge.quickCallJs(callJs, "{\"code\":1,\"msg\":\"查询成功\",\"data\":" + financial.toString() + "}");
                        financial.toString();
                    }
                }
            }

            @Override
            public void onError(int returnCode, String errMsg) {
                String errorInfo = "queryPayProductInfo code:" + returnCode + " msg:" + errMsg;
                if (jsBridge != null) {
                    jsBridge.quickCallJs(callJs, "{\"code\":-1,\"msg\":\"查询失败 code:" + returnCode + " msg:" + errMsg + "\"}");
                }
            }
        });
    }
    
    /**
     * Dialog shares run on the UI thread because the bridge may call from another thread. The
     * popup is anchored to the bottom of the root layout.
     */
    @Override
    public void onShareDialogCard(ShareBean shareBean) {
        runOnUiThread(() -> {
            sharePopup.setShareData(ShareBean.CARD, shareBean);
            sharePopup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        });
    }

    @Override
    public void onShareDialogImage(ShareBean shareBean) {
        runOnUiThread(() -> {
            sharePopup.setShareData(ShareBean.IMAGE, shareBean);
            sharePopup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        });
    }

    /**
     * Answers the page's support check. Code 1 means HuaweiLoginHelper.isHuaweiChannel is true for
     * this install, and code -1 otherwise. Without a callJs name there is nothing to reply to, so
     * the method returns.
     */
    @Override
    public void onCheckRenveLiaSupport(Object params) {
        if (params == null) {
            return;
        }
        final String callJs;
        try {
            JSONObject data = new JSONObject((Map) params);
            callJs = data.optString("callJs");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(callJs)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!HuaweiLoginHelper.isHuaweiChannel(WebViewActivity.this)) {
                    if (jsBridge != null) {
                        jsBridge.quickCallJs(callJs, "{\"code\":-1,\"msg\":\"不支持华为支付 code:-2 msgnot huawei\"}");
                    }
                } else {
                    jsBridge.quickCallJs(callJs, "{\"code\":1,\"msg\":\"支持华为支付\"}");
                }
            }
        });
    }

    /**
     * Replies to the page's named callback with the data built by
     * WebInitialDataBuilder.buildInitialData(null).
     */
    @Override
    public void onNativeInitialData(CallJsResultArgs args) {
        runOnUiThread(() -> {
            if (jsBridge != null) {
                jsBridge.quickCallJs(args.getCallJs(), WebInitialDataBuilder.buildInitialData(null));
            }
        });
    }

    @Override
    public void onCopyWithType(String str, String type) {
        runOnUiThread(() -> {
            NetworkUtils.copyText(str);
            NetworkUtils.openWeChat(this);
        });
    }

    /**
     * An event is tracked only when both eventName and properties are present. A properties value
     * that is not a JSON object throws, and the exception is printed.
     */
    @Override
    public void onTrackEvent(JSONObject jsonObject) {
        if (jsonObject.has("eventName") && jsonObject.has("properties")) {
            try {
                String eventName = jsonObject.getString("eventName");
                JSONObject properties = jsonObject.getJSONObject("properties");
                SensorsUtils.trackJsonEvent(eventName, properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bean to preferences before launching, so the new instance's
     * applyOrientationFromParams finds it during onCreate. openWebView then rebuilds currentUrl
     * with version and clientType appended.
     */
    @Override
    public void onPushWebController(OpenNextWebViewParamBean bean) {
        if (bean != null) {
            currentUrl = bean.url;
            SharedPrefsManager.getInstance().putObject("open_next_webview_param", bean);
            if (!TextUtils.isEmpty(currentUrl)) {
                openWebView(this, currentUrl);
            }
        }
    }

    @Override
    public void onAspectRatio(double ratio) {

    }


    /**
     * Converts the page's Map into a PayModel, copying values from the keys exactly as they are
     * paired below. Missing keys become empty strings or 0 through the opt getters. An empty
     * callJs aborts before any payment starts.
     */
    @Override
    public void onStartRenveLia(Object params) {
        if (params == null) {
            return;
        }
        final String callJs;
        PayModel payModel = null;
        try {
            JSONObject data = new JSONObject((Map) params);
            callJs = data.optString("callJs");
            String orderId = data.optString("productId");
            int payType = data.optInt("priceType");
            String subject = data.optString("developerPayload");
            String notifyUrl = data.optString("amount");
            String sign = data.optString("productName");

            payModel = new PayModel();
            payModel.setOrderId(orderId);
            payModel.setPayType(payType);
            payModel.setSubject(subject);
            payModel.setNotifyUrl(notifyUrl);
            payModel.setSign(sign);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(callJs)) {
            return;
        }
        startPaymentFlow(payModel, callJs);
    }

    /**
     * Reports to the page's callJs: code 1 with inAppPurchaseData and inAppPurchaseDataSignature
     * on success, 0 on cancel, and the returned code on error. The callbacks check jsBridge before
     * use.
     */
    private void startPaymentFlow(PayModel payModel, final String callJs) {
        HuaweiOrderRepair.payWithModel(this, payModel, new PayCallback() {
            @Override
            public void onSuccess(PayCredential credential) {
                if (credential == null) {
                    if (jsBridge != null) {
                        jsBridge.quickCallJs(callJs, "{\"code\":-1,\"msg\":\"支付失败,返回支付结果错误\"}");
                    }
                } else {
                    if (jsBridge != null) {
                        Map<Object, Object> data = new HashMap<>();
                        data.put("inAppPurchaseData", credential.getKey());
                        data.put("inAppPurchaseDataSignature", credential.getSecret());
                        jsBridge.quickCallJs(callJs, "{\"code\":1,\"msg\":\"支付成功\",\"data\":" + new JSONObject(data).toString() + "}");
                    }
                }
            }

            @Override
            public void onCancel() {
                if (jsBridge != null) {
                    jsBridge.quickCallJs(callJs, "{\"code\":0,\"msg\":\"支付取消\"}");
                }
            }
            
            @Override
            public void onError(int returnCode, String errMsg) {
                String errorInfo = "startPayment code:" + returnCode + " msg:" + errMsg;
                if (jsBridge != null) {
                    // Return code -2 restarts the same flow with the same model and callback name.
                    // This repeats for as long as -2 keeps coming back.
                    if (returnCode == -2) {
                        startPaymentFlow(payModel, callJs);
                    } else {
                        jsBridge.quickCallJs(callJs, "{\"code\":" + returnCode + ",\"msg\":\"支付失败 code:" + returnCode + " msg:"+ errMsg + "\"}");
                    }
                }
            }
        });
    }

    /**
     * The page's request is passed to DeepLinkRouter.openUrl with the bean's openUrl value.
     */
    @Override
    public void onOpenAppVC(OpenVCBean vcBean) {
        DeepLinkRouter.openUrl(this, vcBean.getOpenUrl());
    }

    /**
     * Saves the request first, so onActivityResult can replay it after calibration. Calibration
     * runs only for qualified launches while App.calibrationPending is set. The flag is cleared
     * before the calibration screen starts, so it runs only once while the flag stays cleared.
     */
    @Override
    public void onSkipToClassroom(LinkedTreeMap param) {
        if (param == null || param.size() <= 0) {
            return;
        }
        pendingParams = param;
        if (hasQualify && App.calibrationPending) {
            App.calibrationPending = false;
            startPianoCalibration();
        } else {
            recognizeFromParams(param);
        }
    }
    
    /**
     * The last classroom request, kept for replay after the calibration screen returns.
     */
    private LinkedTreeMap pendingParams;
    
    /**
     * Reads "type" and "params" from the Gson map. Gson stores JSON numbers in Object maps as
     * Double, so type is cast to double and then truncated, for example 2.0 becomes 2. Type
     * defaults to 1, and params stays null when absent.
     */
    private void recognizeFromParams(LinkedTreeMap param) {
        if (param == null || param.size() <= 0) {
            return;
        }
        double type = 1;
        LinkedTreeMap params = null;
        for (Iterator iter = param.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry item = (Map.Entry) iter.next();
            String key = (String) item.getKey();
            if (key.equals("type")) {
                type = (double) item.getValue();
            } else if (key.equals("params")) {
                params = (LinkedTreeMap) item.getValue();
            }
        }
        RecognizeWebViewActivity.launchWithParams(this, (int) type, params, RecognizeRecorder.getCentralConfig(), false);
    }
    
    /**
     * Does nothing without a cached user. Otherwise it loads the class alert, records the screen
     * view with both the alert and the product fields, and opens the course dialog with the user's
     * member level and a smaller JSON copy of the tracking fields.
     */
    @Override
    public void onShowVipAlert(VipAlertBean vipAlertBean) {
        UserBean userBean = UserCache.getUser();
        if (userBean == null) {
            return;
        }
        new ClassInfoRequester().loadClassAlert(new ClassInfoRequester.ClassAlertCallback() {
            @Override
            public void onAlert(ClassAlertBean alertBean) {
                SensorsUtils.trackEvent("$AppViewScreen",
                        new String[]{"entrance", vipAlertBean.getEntrance()},
                        new String[]{"trigger", vipAlertBean.getTrigger()},
                        new String[]{"$title", "会员弹窗"},
                        new String[]{"$element_content", "购买体验营"},
                        new String[]{"teaching_book_id", String.valueOf(vipAlertBean.getBookId())},
                        new String[]{"teaching_book_name", vipAlertBean.getBookName()},
                        new String[]{"music_score_id", String.valueOf(vipAlertBean.getMusicId())},
                        new String[]{"music_score_name", vipAlertBean.getMusicName()},
                        new String[]{"goods_name", alertBean.getProductName()},
                        new String[]{"goods_id", String.valueOf(alertBean.getProductId())});
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("entrance", vipAlertBean.getEntrance());
                    jsonObject.put("trigger", vipAlertBean.getTrigger());
                    jsonObject.put("$title", "会员弹窗");
                    jsonObject.put("goods_name", alertBean.getProductName());
                    jsonObject.put("goods_id", String.valueOf(alertBean.getProductId()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CourseAlertDialog dialog = new CourseAlertDialog(WebViewActivity.this, userBean.getMemberLevel(), jsonObject);
                dialog.bindBean(alertBean);
                dialog.show();
            }
        });
    }

    /**
     * Progress from an upload is passed on with its id to ProgressDispatcher.dispatchProgress.
     */
    @MainThread
    @Override
    public void onProgress(String id, double progress) {
        ProgressDispatcher.dispatchProgress(this, id, progress);
    }


    @Override
    public void onSuccess2(String callJs) {

    }

    @Override
    public void onError2(int errorCode, String callJs) {

    }

    /**
     * The permission request runs on the UI thread because the bridge may call from another
     * thread. Once storage is granted, the image URL is preferred and the Base64 data is used only
     * when the URL is empty. With neither, nothing is saved.
     */
    @Override
    public void onSaveImage(ShareBean shareBean) {//保存图片
        //权限
        runOnUiThread(() -> {
            new com.tbruyelle.rxpermissions2.RxPermissions(this)
                    .requestEach(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe((com.tbruyelle.rxpermissions2.Permission permission) -> {
                        if (permission.granted) {
                            if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
                                FileUtils.downloadImage(this, shareBean.getImageUrl());
                            } else if (!TextUtils.isEmpty(shareBean.getImageBase64())) {
                                FileUtils.saveBase64Image(this, shareBean.getImageBase64());
                            }
                        } else {
                            // Denied; check whether the rationale may still be shown.
                            if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtils2.showShort("请同意打开存储权限");
                            } else {
                                // Denied permanently, navigate the user to settings.
                                ToastUtils2.showShort("去设置中打开存储权限");
                            }
                        }
                    });
        });
    }

    /**
     * Round-trips the object through Gson to turn whatever structure the bridge delivered into a
     * MusicBean before the download starts.
     */
    @Override
    public void onPostDownloadPdf(Object pdfBean) {
        Gson gson = new Gson();
        String json = gson.toJson(pdfBean);
        MusicBean musicBean = gson.fromJson(json, MusicBean.class);
        musicBean.setTrackFrom("钢琴AI播放页");
        ClassRoomActivity.downloadMusicPdf(this,musicBean,UserCache.getUser());
    }

    //endregion

    private void loadShareImage(String shareType, ShareBean shareBean) {
        // A URL takes precedence over Base64 data. With neither, nothing is shared. A failed URL
        // load still shares, using a bundled image as the fallback.
        if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
            com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(this).asBitmap();
            requestBuilder.load(shareBean.getImageUrl());
            requestBuilder.into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // Fall back to the bundled image when loading fails
                    WebViewActivity.this.shareWithBitmap(shareType, shareBean, BitmapFactory.decodeResource(getResources(), 2131623936));
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    WebViewActivity.this.shareWithBitmap(shareType, shareBean, resource);
                }

                // Nothing to release here, because the bitmap is handed on as soon as it is ready.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } else if (!TextUtils.isEmpty(shareBean.getImageBase64())) {
            shareWithBitmap(shareType, shareBean, FileUtils.decodeBase64Bitmap(shareBean.getImageBase64()));
        }
    }

    private void shareWithBitmap(String shareType, ShareBean shareBean, Bitmap bitmap) {
        // The share goes to the chat target only when the type reads exactly "wechat".
        // String.valueOf turns a null type into "null", which selects the other target.
        boolean toWechat = String.valueOf(shareBean.getType()).equals("wechat");
        // A shareFrom of 0 means no task to record. Any other value is saved through the callback
        // stored by openWebViewWithCallback.
        if (shareCallback != null && shareBean.getShareFrom() != 0) {
            shareCallback.saveTaskStatus2(shareBean.getShareFrom());
        }
        // IMAGE sends the bitmap alone. Any other type sends a web-page card with title,
        // description, thumbnail and jump URL.
        if (shareType.equals(ShareBean.IMAGE)) {
            shareHelper.shareImage(toWechat, bitmap);
        } else {
            shareHelper.shareWebpage(toWechat, shareBean.getTitle(), shareBean.getDescription(), bitmap, shareBean.getJumpUrl());
        }
    }

    /**
     * The plainest launcher: portrait, page type 0 and no music bean, plus any query pairs.
     */
    public static void openWebView(Context context, String url, String[]... params) {
        openWebViewWithPageType(context, url, false, 0, null, params);
    }
    
    /**
     * Stores the callback in the static field before launching. shareWithBitmap in the new
     * instance reports share tasks to it.
     */
    public static void openWebViewWithCallback(Context context, String url, TaskRepository callback, String[]... params) {
        shareCallback = callback;
        openWebViewWithPageType(context, url, false, 0, null, params);
    }

    public static void openWebViewWithMusic(Context context, String url, boolean horizontal, MusicBean musicBean, String[]... params) {
        openWebViewWithPageType(context, url, horizontal, 0, musicBean, params);
    }
    
    public static void openWebViewWithQualify(Context context, String url, boolean horizontal, boolean hasQualify, MusicBean musicBean, String[]... params) {
        openWebViewWithPageTypeQualify(context, url, horizontal, 0, hasQualify, musicBean, params);
    }

    /**
     * Builds the address, then starts the activity. Example: "page" with {"a","1"} becomes
     * "page?a=1&version=V&clientType=android", where V is the app's version name. An empty url
     * launches nothing, and arrays of odd length are skipped entirely.
     */
    public static void openWebViewWithPageType(Context context, String url, boolean horizontal, int pageType, MusicBean musicBean, String[]... params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(screenHorizontalExtra, horizontal);
        intent.putExtra(pageTypeExtra, pageType);
        if (musicBean != null) {
            intent.putExtra(musicBeanExtra, musicBean);
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        if (params != null) {
            for (String[] item : params) {
                if (item == null || item.length%2 != 0) {
                    continue;
                }
                appendQueryParams(urlBuilder, item);
            }
        }
        appendParam(urlBuilder, new String[]{"version", AppUtils.getVersionName(AppContextHolder.getAppContext())});
        appendParam(urlBuilder, new String[]{"clientType", "android"});

        // currentUrl is set before startActivity, because the new instance reads it in onCreate. A
        // failed start still leaves it overwritten.
        currentUrl = urlBuilder.toString();
        // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is required to
        // start from it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same construction as openWebViewWithPageType, plus the hasQualify extra that
     * onSkipToClassroom checks before starting calibration.
     */
    public static void openWebViewWithPageTypeQualify(Context context, String url, boolean horizontal, int pageType, boolean hasQualify, MusicBean musicBean, String[]... params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(screenHorizontalExtra, horizontal);
        intent.putExtra(pageTypeExtra, pageType);
        intent.putExtra(hasQualifyExtra, hasQualify);
        if (musicBean != null) {
            intent.putExtra(musicBeanExtra, musicBean);
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        if (params != null) {
            for (String[] item : params) {
                if (item == null || item.length%2 != 0) {
                    continue;
                }
                appendQueryParams(urlBuilder, item);
            }
        }
        appendParam(urlBuilder, new String[]{"version", AppUtils.getVersionName(AppContextHolder.getAppContext())});
        appendParam(urlBuilder, new String[]{"clientType", "android"});
        
        currentUrl = urlBuilder.toString();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same construction, but the bean goes under the searchResult extra. That extra shows the
     * start button and feeds openMusicPreview.
     */
    public static void openWebViewWithSearchResult(Context context, String url, boolean horizontal, int pageType, SearchMusicByPhotoBean.MusicListBean musicBean, String[]... params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(screenHorizontalExtra, horizontal);
        intent.putExtra(pageTypeExtra, pageType);
        if (musicBean != null) {
            intent.putExtra(searchResultExtra, musicBean);
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        if (params != null) {
            for (String[] item : params) {
                if (item == null || item.length%2 != 0) {
                    continue;
                }
                appendQueryParams(urlBuilder, item);
            }
        }
        appendParam(urlBuilder, new String[]{"version", AppUtils.getVersionName(AppContextHolder.getAppContext())});
        appendParam(urlBuilder, new String[]{"clientType", "android"});

        currentUrl = urlBuilder.toString();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Always landscape, with no page-type or bean extras. The "#/aiplay" fragment is added after
     * the query, for example "page?version=V&clientType=android#/aiplay".
     */
    public static void openAiPlayPage(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(screenHorizontalExtra, true);

        StringBuilder urlBuilder = new StringBuilder(url);
        appendParam(urlBuilder, new String[]{"version", AppUtils.getVersionName(AppContextHolder.getAppContext())});
        appendParam(urlBuilder, new String[]{"clientType", "android"});
        currentUrl = urlBuilder.toString() + "#/aiplay";
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends exactly one pair, using "?" if the address has none yet and "&" otherwise. Unlike
     * appendQueryParams, it has no null check or exception guard.
     */
    private static void appendParam(StringBuilder urlBuilder, String[] paramPair) {
        String and = urlBuilder.toString().contains("?") ? "&" : "?";
        urlBuilder.append(and).append(paramPair[0]).append("=").append(paramPair[1]);
    }

    protected int getLayoutId() {
        return R.layout.activity_webview;
    }
    
    
}
