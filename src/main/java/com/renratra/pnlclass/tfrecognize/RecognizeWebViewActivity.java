/*
 * Hosts a web-based piano classroom page in a WebView and connects it to native practice logic, a
 * video player, microphone permission and a bound bus service. The static launch helpers build the
 * page URL from a base address, query parameters, a hash route for each classroom type and
 * one-time first-visit flags. They then start the activity with the URL, classroom type and
 * extras. onCreate reads those extras, creates the practice delegate before calling
 * super.onCreate, subscribes to RxBus events and binds BusService. Video segments requested
 * through onStatus play while a main-thread poll watches for the stop position. Lifecycle
 * callbacks pass foreground and background state to the page and the bus service, and onDestroy
 * undoes the bindings and listeners.
 */
package com.renratra.pnlclass.tfrecognize;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import cn.jzvd.IJKPlayMedia;
import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.google.gson.internal.LinkedTreeMap;
import com.renratra.pnlclass.bean.CallJsResultArgs;
import com.renratra.pnlclass.specx.diagnostics.DebugTrace;
import com.renratra.pnlclass.specx.diagnostics.TimingTracker;
import com.renratra.pnlclass.tflitetools.tts.TTSPlayer;
import com.renratra.pnlclass.tflitetools.util.Md5Util;
import com.almeza.piano.IBusAidl;
import com.almeza.piano.R;
import com.almeza.piano.base.App;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.base.BusService;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.EventObject;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.upload.ProgressHelper;
import com.almeza.piano.module.upload.UploadContractNew;
import com.almeza.piano.module.upload.UploadManager;
import com.almeza.piano.module.upload.UploadViewHelperNew;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.ClassroomSessionUtils;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.ImageDecodeUtils;
import com.almeza.piano.utils.Md5Utils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.PermissionFirstClickDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.uber.autodispose.AutoDispose;
import app.toast.AppContextHolder;
import app.toast.ToastUtils2;
import app.classroom.web.RecognizeJsInterface;
import lib.utils.core.log.FileLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Page-facing callbacks (onResultText, onStatus, onSuccess, onError) are overridden here. The
 * practice delegate is constructed with this activity as both its context and its last argument.
 */
public class RecognizeWebViewActivity extends BaseWebViewActivity implements JsCallback {
    /**
     * Copied from the "IsSpecial" extra. Only launchWithIds sets that extra, so it stays 0 for
     * launchWithParams. When it is 1, the close event also tells BusService to quit the room.
     */
    private int isSpecial;

    /**
     * Optional serializable extra handed to the delegate. It is null when the launcher passed
     * none.
     */
    private CentralCInfoBean centralInfo;

    /**
     * Stays null until onServiceConnected runs. Every use checks for null, so bus events raised
     * before binding completes are simply not sent.
     */
    private IBusAidl busService;

    /**
     * Kept so onDestroy can unbind. It stays null when onCreate returns early on an empty URL.
     */
    private ServiceConnection busConnection;

    /**
     * Set by every onPause and cleared by onResume. It lets onResume tell a real return from the
     * background apart from the first resume after creation.
     */
    private boolean paused;

    /**
     * Chosen from classType in onCreate. It is used in tracking events and in the debug status
     * line.
     */
    private String classroomTitle;
    private String classroomSubtitle;

    /**
     * Bound to the main looper so progressChecker, which touches views, runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last stop position given to onStatus. A value of 0 there means no video is played.
     */
    private int stopSeconds = 1;

    /**
     * 播放到停止位置时暂停视频、收起播放器并通知视频结束，否则每100毫秒再检查一次
     */
    private final Runnable progressChecker = new Runnable() {
        @Override
        public void run() {
            // Read fresh on every tick, so seeks and buffering are reflected in the next
            // comparison.
            long currentPosition = videoPlayer.getCurrentPositionWhenPlaying();

            // The position is compared in the same units as the stopPosition passed to onStatus.
            // Reaching it slides the player out if shown, and reports the end to the page through
            // onSuccess, whose release stops the player. Otherwise the check repeats every 100 ms.
            if (currentPosition >= stopSeconds) {
                if (videoPlayer.getVisibility() == View.VISIBLE) {
                    videoPlayer.startAnimation(slideOutAnimation);
                }
                onSuccess("");

                handler.removeCallbacks(progressChecker);
            } else {
                handler.postDelayed(progressChecker, 100);
            }
        }
    };
    /**
     * Both animations are created lazily by the first onStatus call whose stop position is
     * non-zero, and are then reused.
     */
    private TranslateAnimation slideinAnimation;
    private TranslateAnimation slideOutAnimation;

    /**
     * Kept so onDestroy removes the same listener object that was added. A new method reference
     * would be a different object.
     */
    private Function<String, Void> algoInfoCallback;

    /**
     * Created in onCreate before super.onCreate. Page events, lifecycle state and video results
     * are forwarded to it.
     */
    private IAIPractice practice;

    /**
     * Static, so the last video URL from onStatus stays visible process-wide after this activity
     * is gone.
     */
    public static String videoUrl = "";
    /**
     * Static copy of the URL most recently built by either launch helper.
     */
    public static String launchUrl = "";

    /**
     * Registers two RxBus subscriptions that deliver on the main thread and are disposed at
     * ON_DESTROY, so neither outlives the activity.
     */
    private void subscribeLoginEvent() {
        RxBus.getInstance()
                .observe(RecognizeResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(model -> {
            // Events can still arrive while the activity is finishing. Handling them then would
            // touch a dead window.
            if (!ContextUtils.isActivityAlive(RecognizeWebViewActivity.this)) return;
            // Event type codes: 1 closes the classroom, 2 opens app settings, 3 asks for the
            // microphone, 4 opens location settings, 5 passes extra text to the delegate, and 6
            // saves a task status. Any other type is ignored.
            switch (model.getType()) {
                case 1://do finish
                    //IsSpecial 为 1 时通知 BusService 退出房间
                    if (isSpecial == 1 && null != busService) {
                        try {
                            EventObject eventObject = new EventObject(EventBean.EVENT_QUIT_ROOM, "backFromRoom");
                            busService.dispatchEvent(eventObject);
                        } catch (RemoteException e) {
                            String msg = e.getMessage() != null ? e.getMessage() : "bus aidl error";
                            FileLogger.debug("RecognizeWebView", msg);
                        }
                    }
                    // The recording upload starts first. finish is then posted 100 ms later on
                    // timeoutHandler instead of being called directly.
                    uploadRecordingOnClose();
                    timeoutHandler.postDelayed(() -> finish(), 100);
                    break;
                case 2:
                    AppUtils.openAppSettings(this);
                    break;
                case 3:
                    // Until the first-click preference is true, an explanatory dialog is shown and
                    // its confirm callback makes the request. Otherwise the request is made at
                    // once. The preference is not written here.
                    if (!SharedPrefsManager.getInstance().getBoolean("key_is_first_click_permission_mic")) {
                        micDialog = new PermissionFirstClickDialog(RecognizeWebViewActivity.this, PermissionFirstClickDialog.PermissionFirstClickType.MIC, () -> {
                            requestRecordPermission(model.getArgs());
                        });
                        micDialog.setMessage(getString(R.string.lanuch_classroom_dialog_mic_description));
                        micDialog.show();
                    } else {
                        requestRecordPermission(model.getArgs());
                    }


                    break;
                case 4:
                    Intent enableLocationServIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(enableLocationServIntent);
                    break;
                case 5:
                    if (practice != null) {
                        // The code from the event picks the model source kind and the text is the
                        // model path. Nothing is logged when the delegate is missing.
                        practice.handleExtra(model.getText());
                        logModelSource(model.getCode(), model.getText());
                    }


                    break;
                case 6:
                    // The event's level becomes the taskType sent to the server. The result goes
                    // to ShareResultObserver on the main thread.
                    Map<String, Object> params = new HashMap<>();
                    params.put("taskType", model.getLevel());
                    RetrofitClient.getApiService().saveTaskStatus(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(new ShareResultObserver(this));
                    break;
            }
        });

        RxBus.getInstance()
                .observe(EventBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(eventBean -> {
            if (!ContextUtils.isActivityAlive(RecognizeWebViewActivity.this)) return;
            // Event id 15 reloads the page. Other bus events are ignored by this activity.
            if (eventBean.getEventId() == 15) {
                webView.reload();
            }
        });
    }

    /**
     * Kept so onDestroy can dismiss it if it is still showing.
     */
    PermissionFirstClickDialog micDialog;

    /**
     * 初始化算法调试信息，并按设置展示算法debug信息
     */
    private void setupAlgorithmDebugInfo() {
        // Debug tracing depends on the "classroom_log_states" preference. When tracing is on, a
        // console-log build can also overlay live algorithm status.
        App.getInstance().initSdkConfig();

        // For example, a stored 1 turns tracing on with a buffer scale of 5. Any other value,
        // including the default 0, turns it off with a scale of 0.
        boolean classroom_log_states = SharedPrefsManager.getInstance().getInt("classroom_log_states", 0) == 1;
        boolean needShowLog = classroom_log_states;
        DebugTrace.setEnabled(needShowLog);
        int sec = needShowLog ? 5 : 0;
        DebugTrace.setBufferScale(sec);
        // TimingTracker is only switched on here. onDestroy switches it off only when console
        // logging is disabled.
        if (DebugTrace.isEnabled()) {
            TimingTracker.setEnabled(true);
        }
        // The trace is cleared before the title and cache lines are added, so each classroom
        // session starts from a clean status list.
        DebugTrace.reset();
        DebugTrace.addStatus(classroomTitle + " " + url);
        DebugTrace.addStatus("CacheSecs: " + sec);

        if (FileLogger.consoleEnabled) {
            SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
            // The stored choice defaults to the current field value, which starts as true.
            showAlgoInfo = prefs.getBoolean("display_algo_info", showAlgoInfo);
            algoInfoCallback = this::updateAlgoInfoView;
            //显示算法调试信息
            if (showAlgoInfo) {
                DebugTrace.addListener(algoInfoCallback);
            }
        }

        practice.toggleAlgorithmLog();
    }

    /**
     * 关闭全曲评测教室时，触发录音音频上传
     */
    private void uploadRecordingOnClose() {
        // This tracking event fires whenever a delegate exists, even when no upload follows.
        if (practice != null) {
            SensorsUtils.trackEvent("$AppLog", new String[]{"$title", "第三教室返回上传音频"}
                    , new String[]{"class_type", String.valueOf(classType)}
                    , new String[]{"call_upload", String.valueOf(practice.isCapturing())}
                    , new String[]{"upload_status", "start"});
        }

        // Uploading only happens in classroom type 3, and only when practice reports it is
        // capturing. The "start" tracking event above fires whenever practice exists, whatever the
        // type.
        if (classType == 3) {
            if (practice != null && practice.isCapturing()) {
                try {
                    // The delegate's request tag is the same object registered as the page's
                    // JavaScript bridge. It is told to stop recording before files are queued.
                    RecognizeJsInterface jsInterface = (RecognizeJsInterface) practice.getRequestTag();
                    if (jsInterface != null) {
                        jsInterface.setStopRecord(true);
                    }

                    UploadManager.getInstance().disableAutoDispose();
                    // The upload view only relays progress and results to the helper classes and
                    // records failures in tracking and the file log.
                    UploadManager.getInstance().setView(new UploadContractNew.View() {

                        @Override
                        public void showLoading(boolean show) {
                            UploadViewHelperNew.setLoading(this, show);
                        }

                        @Override
                        @MainThread
                        public void onProgress(String audioId, double progress) {
                            ProgressHelper.notifyProgress(this, audioId, progress);
                        }

                        @Override
                        public void onUploadSuccess(String key, int type, String sign) {
                            FileLogger.debug("uploadAudioFile", "success: key=" + key +
                                    "-- platform=" + type + "-- sign=" + sign + "classId" + practice.getModelPath());

                        }

                        @Override
                        public void onUploadFinished(List<String> signs) {
                            UploadViewHelperNew.showResults(this, signs);
                        }

                        @Override
                        public void onError(int code, String message) {
                            SensorsUtils.trackEvent("$AppLog", new String[]{"$title", "第三教室返回上传音频"}
                                    , new String[]{"code", String.valueOf(code)}
                                    , new String[]{"error_msg", message}
                                    , new String[]{"upload_status", "failed"});
                            FileLogger.debug("uploadAudioFile", "failed: code=" + code + "-- error=" +
                                    message);
                        }

                        @NonNull
                        @Override
                        public Lifecycle getLifecycle() {
                            return null;
                        }
                    });

                    // A null list from the delegate becomes an empty one. The finished result's
                    // record file is added only when the delegate reports it is ready.
                    ArrayList<File> audioFiles = practice.getAudioFiles();
                    if (audioFiles == null) {
                        audioFiles = new ArrayList<>();
                    }
                    if (practice.isReady()) {
                        File audioFile = practice.getResult().getRecordFile();
                        audioFiles.add(audioFile);
                    }

                    // Each file is uploaded with the current upload path, type 2 and a lifetime
                    // parsed from getModelPath(). A non-numeric value throws before that file's
                    // upload and lands in the catch below, so later files are skipped.
                    for (int i = 0; i < audioFiles.size(); i++) {
                        long lifetime = Long.parseLong(practice.getModelPath());
                        UploadManager.getInstance().uploadFileWithLifetime(audioFiles.get(i), ImageDecodeUtils.getUploadPath(), 2, lifetime, true);
                    }
                } catch (Exception e) {
                    SensorsUtils.trackEvent("$AppLog", new String[]{"$title", "第三教室返回上传音频"}
                            , new String[]{"error_msg", "上传异常" + e.getMessage()}
                            , new String[]{"upload_status", "failed"});
                    FileLogger.debug("uploadAudioFile", e.getMessage());
                }
            }
        }
    }

    /**
     * Starts true and may be replaced by the "display_algo_info" preference. A long press on the
     * overlay clears it, and a tap sets it again.
     */
    private boolean showAlgoInfo = true;

    /**
     * 根据debug回调,更新算法信息展示
     */
    private Void updateAlgoInfoView(String status) {
        if (!FileLogger.consoleEnabled) return null;
        if (!showAlgoInfo) return null;
        runOnUiThread(() -> {
            // The overlay is found by its tag, so it is created once and then only has its text
            // replaced.
            TextView textView = rootView.findViewWithTag("algo_info_tv");
            if (null == textView) {
                textView = new TextView(this);
                // Long press hides the status by clearing showAlgoInfo. Later updates then return
                // early, so "点击显示" stays until the overlay is tapped.
                textView.setOnLongClickListener(v -> {
                    if (showAlgoInfo) {
                        showAlgoInfo = false;
                        ((TextView) v).setText("点击显示");
                    }
                    return true;
                });
                // Tapping refills the overlay from DebugTrace's full status text and re-enables
                // live updates.
                textView.setOnClickListener(v -> {
                    if (!showAlgoInfo) {
                        ((TextView) v).setText(DebugTrace.buildStatusText());
                        showAlgoInfo = true;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                textView.setTag("algo_info_tv");
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Width bounds are in pixels. The text wraps once it reaches 600.
                textView.setMaxWidth(600);
                textView.setMinWidth(200);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                // Alpha 0xa0 keeps the white background partly see-through over the page.
                textView.setBackgroundColor(Color.argb(0xa0, 0xff, 0xff, 0xff));
                textView.setTextColor(Color.BLUE);
                rootView.addView(textView, lp);
            }
            textView.setText(status);
        });
        return null;
    }

    private int classType;

    @Override
    public void onResultText(String result) {
        // The page result is forwarded together with the player's current position as a string.
        practice.onJsEvent(result, videoPlayer.getCurrentPositionWhenPlaying() + "");

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String url = null;
        Intent intent = getIntent();
        if (intent != null) {

            if (intent.hasExtra("IsSpecial")) {
                isSpecial = intent.getIntExtra("IsSpecial", 0);
                String msg = "IsSpecial=" + isSpecial;
            }

            if (intent.hasExtra("key_url")) {
                url = intent.getStringExtra("key_url");
            }
            // Without this extra classType stays 0. It then takes the else branch below, the same
            // as type 1.
            if (intent.hasExtra("key_type")) {
                classType = intent.getIntExtra("key_type", 1);
            }
            if (intent.hasExtra("key_CentralCInfo")) {
                centralInfo = (CentralCInfoBean) intent.getSerializableExtra("key_CentralCInfo");
            }
        }
        if (classType == 2) {
            classroomTitle = "乐句提升教室";
            classroomSubtitle = "分段练习";
        } else if (classType == 3) {
            classroomTitle = "全曲评测教室";
            classroomSubtitle = "全曲评测";
        } else {
            classroomTitle = "识谱练习教室";
            classroomSubtitle = "识谱练习";
        }

        String page_name = "当前教室：" + classroomTitle;

        int musicLabel = UserCache.getMusicLabel();
        // Music label 4 gives a volume of 0.1, and any other label gives 1.0. The value is both
        // tracked and passed to the delegate.
        float v = musicLabel == 4 ? 0.1f : 1.0f;

        SensorsUtils.trackEvent("$AppLog", new String[]{"$title", classroomSubtitle}, new String[]{"$url", url}, new String[]{"musicLabel", String.valueOf(musicLabel)},
                new String[]{"$element_content", "教室加载volume"}, new String[]{"volume", String.valueOf(v)});
        ClassroomSessionUtils.attach(this);

        practice = new RecognizeDelegate(this, getLifecycle(),
                classType, musicLabel, v,
                centralInfo, false, this);
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.showShort("打开教室失败，请稍后再试！");
            finish();
            return;
        }
        subscribeLoginEvent();

        // The delegate is prepared only after the RxBus subscriptions exist, so events it triggers
        // are not missed.
        practice.prepare();

        // This runs after the delegate exists because it ends by calling into the delegate.
        this.setupAlgorithmDebugInfo();
        Intent busIntent = new Intent(this, BusService.class);
        busConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                busService = IBusAidl.BusAidlStub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // Binding completes asynchronously. busService stays null until onServiceConnected.
        bindService(busIntent, busConnection, Context.BIND_AUTO_CREATE);

        SensorsUtils.refreshDisplayMusicLabel(true);
        SensorsUtils.refreshCrmMusicLabel();
    }

    @Override
    public void onDestroy() {
        // Before unbinding, the bus is told to refresh the room. Unbinding is wrapped because
        // Android throws if the connection is not registered.
        super.onDestroy();

        if (null != algoInfoCallback) {
            DebugTrace.removeListener(algoInfoCallback);
        }

        if (null != busService) {
            try {
                EventObject eventObject = new EventObject(EventBean.EVENT_REFRESH_PIANO_ROOM, "backFromRoom");
                busService.dispatchEvent(eventObject);
            } catch (RemoteException e) {
                String msg = e.getMessage() != null ? e.getMessage() : "bus aidl error";
                FileLogger.debug("RecognizeWebView", msg);
            }
        }
        if (null != busConnection) {
            try {
                unbindService(busConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // All players are released and pending position checks removed, so no tick runs against a
        // destroyed activity.
        Jzvd.releaseAllVideos();
        if (handler != null) {
            handler.removeCallbacks(progressChecker);
        }
        if (micDialog != null && micDialog.isShowing()) {
            micDialog.dismiss();
        }

        // When console logging is on, TimingTracker is left enabled for the next session.
        if (!FileLogger.consoleEnabled) {
            TimingTracker.setEnabled(false);
        }
        // The delegate is finished before the shared MIDI player is released and the classroom
        // session is detached.
        practice.onPracticeFinished();
        MidiPlayer.getInstance().release();
        ClassroomSessionUtils.detach();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //全曲评测教室在音乐标签为4时，返回键交给网页处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity stays open and the page
            // decides how to exit.
            if (classType == 3 && UserCache.getMusicLabel() == 4) {
                practice.onJsEvent("callbackPhysicalExit", null);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last resume that followed a pause. It is used to ignore pause and resume pairs
     * less than a second apart.
     */
    private long lastResumeTime;

    @Override
    public void onPause() {
        paused = true;
        // For example, after a resume at 10000 ms, a pause at 10500 ms is 500 ms later. That is
        // under 1000, so neither the page nor the bus is notified. paused is still set.
        if (lastResumeTime != 0 && System.currentTimeMillis() - lastResumeTime < 1000) {
            super.onPause();
            return;
        }
        if (practice != null && null != busService) {
            practice.onJsEvent("callbackAppBackground", "");
            try {
                EventObject eventObject = new EventObject(EventBean.EVENT_PIANO_ROOM_STATE, "pause");
                busService.dispatchEvent(eventObject);
            } catch (RemoteException e) {
                String msg = e.getMessage() != null ? e.getMessage() : "bus aidl error";
                FileLogger.debug("RecognizeWebView", msg);
            }
        }
        super.onPause();
        TTSPlayer.getInstance().pause();
        // mediaInterface is null until a video has been set up, so there may be nothing to pause.
        JZMediaInterface mijk = videoPlayer.mediaInterface;
        if (mijk != null) {
            mijk.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume within a second of the last one only clears paused and returns. The page event,
        // TTS, video restart and tracking below are all skipped.
        if (paused) {
            if (lastResumeTime != 0 && System.currentTimeMillis() - lastResumeTime < 1000) {
                paused = false;
                return;
            }
            lastResumeTime = System.currentTimeMillis();
        }
        // The current microphone permission is reported to the page on every full resume, whether
        // or not a pause came before.
        boolean permission_mic = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (practice != null) {
            practice.onJsEvent("callbackWebviewActive", "{\"success\":true,\"msg\":\"从后台返回前台\",\"permissions\":{\"microphone\":" + permission_mic + "}}");
        }
        // Foreground events go out only after a real pause and only once the bus is connected.
        if (paused && practice != null && null != busService) {
            practice.onJsEvent("callbackAppForeground", "");
            try {
                EventObject eventObject = new EventObject(EventBean.EVENT_PIANO_ROOM_STATE, "resume");
                busService.dispatchEvent(eventObject);
            } catch (RemoteException e) {
                String msg = e.getMessage() != null ? e.getMessage() : "bus aidl error";
                FileLogger.debug("RecognizeWebView", msg);
            }
        }
        paused = false;
        TTSPlayer.getInstance().resume();
        JZMediaInterface mijk = videoPlayer.mediaInterface;
        // Any set-up player that is not playing is started again on resume.
        if (mijk != null && !mijk.isPlaying()) {
            videoPlayer.mediaInterface.start();
        }

        SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", classroomTitle}
        );
    }


    @Override
    protected void onStop() {
        // The algorithm log is uploaded before the activity stops.
        practice.uploadAlgorithmLog();
        super.onStop();
    }

    @Override
    protected void onWebViewReady(WebView webView) {
        // The activity's webView field is attached, not the parameter. The bridge is registered
        // under the name the page calls.
        practice.attachWebView(this.webView);
        this.webView.addJavascriptInterface(practice.getRequestTag(), "MKAPPWebViewJavascriptBridge");
    }

    @SuppressLint("SetTextI18n")
    private void logModelSource(int type, String modelSource) {
        if (type == 0 || TextUtils.isEmpty(modelSource)) return;
        String md5 = "";
        String address;
        // Types 1 and 2 are downloaded files hashed from disk. Any other type is treated as a
        // bundled asset and hashed by that name.
        if (type == 1 || type == 2) {
            address = "server";
            md5 = Md5Util.md5File(new File(modelSource), 16);
            DebugTrace.addStatus("服务端下载：" + md5);
        } else {
            address = "local";
            md5 = Md5Utils.hashAsset(modelSource, 16);
            DebugTrace.addStatus("本地：" + modelSource);
        }
        FileLogger.debug("jdoe" ,"modelSource: " + address + " modelPath: " + modelSource);
        SensorsUtils.trackEvent("$AppLog",
                new String[]{"$title", classroomSubtitle},
                new String[]{"tflite_source", address},
                new String[]{"eventName", "XMAITfliteLoadMd5"},
                new String[]{"tflite_md5", md5});
    }

    @Override
    public void onError(String errorMessage) {
        // The release below stops the player; a pause posted before it would run on the player's
        // thread after the release has dropped the player.
        videoPlayer.startAnimation(slideOutAnimation);

        Jzvd.releaseAllVideos();
        if (handler != null) {
            handler.removeCallbacks(progressChecker);
        }
    }

    @Override
    public void onSuccess(String name) {
        if (videoPlayer.getVisibility() == View.VISIBLE) {
            videoPlayer.startAnimation(slideOutAnimation);
        }


        Jzvd.releaseAllVideos();

        practice.onJsEvent("callbackVideoEnded", null);
        if (handler != null) {
            handler.removeCallbacks(progressChecker);
        }

    }

    /**
     * A null music gives a null id, so no musicId parameter is added, and isSpecial 0.
     */
    public static void launchFromMusic(Activity activity, int classroomType, MusicBean music, CentralCInfoBean centralCInfoBean) {
        launchWithIds(activity, classroomType, music == null ? null : music.getId(), null, centralCInfoBean, music == null ? 0 : music.getIsSpecial());
    }

    private void requestRecordPermission(CallJsResultArgs args) {
        //开启录音
        com.almeza.piano.utils.NetworkUtils.putLogClearing(true, "1", "请求录音权限");
        new RxPermissions(this)
                .requestEach(Manifest.permission.RECORD_AUDIO)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(permission -> {
            if (permission.granted) {
                if (null != practice) {
                    com.almeza.piano.utils.NetworkUtils.putLog("2", "开启录音");
                    practice.callJs(args);

                }
            } else {
                com.almeza.piano.utils.NetworkUtils.putLog("2", "录音权限拒绝");
                if (permission.shouldShowRequestPermissionRationale) {
                    FileLogger.debug("permission", "没有选择“以后不再询问”，需要麦克风权限");

                } else {
                    FileLogger.debug("permission", "选择了“以后不再询问”，需要去设置中打开麦克风权限");
                }
                if (practice != null) {
                    practice.onJsEvent("callbackNotRecordPermission","{\"success\":true,\"msg\":\"没有获取到录音权限\"}");
                }
            }
        });
    }


    /**
     * The hash route is appended after the query, so it follows the query parameters. For example,
     * type 3 with musicId 42 on a first visit with music label 4 gives
     * base?musicId=42&isFirst=1&version=…&clientType=android#/zheng/evaluate.
     */
    public static void launchWithIds(Activity activity, int classroomType, Long musicId, @Nullable Long taskId, CentralCInfoBean centralInfo, int isSpecial) {
        String url;
        Intent intent = new Intent(activity, RecognizeWebViewActivity.class);
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(AppConfig.plUrl);
        if (null != musicId) {
            CrashReport.putUserData(AppContextHolder.getAppContext(), "musicId", String.valueOf(musicId));
            builder.appendQueryParameter("musicId", String.valueOf(musicId));
        }
        if (null != taskId) {
            builder.appendQueryParameter("taskId", String.valueOf(taskId));
        }
        String suffix;
        boolean isFirst = false;
        switch (classroomType) {
            case 1:
                // Each first flag is read and then cleared, so isFirst=1 is sent at most once per
                // stored true value for each classroom type.
                isFirst = SharedPrefsManager.getInstance().getBoolean("classroom_1_first");
                SharedPrefsManager.getInstance().putBoolean("classroom_1_first", false);
                suffix = "#/step";
                break;
            case 3:
                isFirst = SharedPrefsManager.getInstance().getBoolean("classroom_3_first");
                SharedPrefsManager.getInstance().putBoolean("classroom_3_first", false);
                suffix = "#/evaluate";
                break;
            case 2:
                isFirst = SharedPrefsManager.getInstance().getBoolean("classroom_2_first");
                SharedPrefsManager.getInstance().putBoolean("classroom_2_first", false);
                suffix = "#/improve";
                break;
            default:
                suffix = "";
        }
        if (isFirst) {
            builder.appendQueryParameter("isFirst", "1");
        }
        builder.appendQueryParameter("version", AppUtils.getVersionName(AppContextHolder.getAppContext()));
        builder.appendQueryParameter("clientType", "android");
        // voiceTaskId is only sent when it is non-empty and voice tasks are enabled.
        if (!TextUtils.isEmpty(AppUtils.voiceTaskId) && AppUtils.voiceTaskEnabled) {
            builder.appendQueryParameter("voiceTaskId", AppUtils.voiceTaskId);
        }
        if (UserCache.getMusicLabel() == 4) {
            // Every "/" in the suffix is replaced. Each route has one slash, so "#/step" becomes
            // "#/zheng/step", and an empty suffix stays empty.
            suffix = suffix.replace("/", "/zheng/");
        }
        url = builder.toString() + suffix;
        launchUrl = url;
        intent.putExtra("key_url", url);
        intent.putExtra("key_type", classroomType);
        intent.putExtra("IsSpecial", isSpecial);
        if (centralInfo != null) {
            intent.putExtra("key_CentralCInfo", centralInfo);
        }
        activity.startActivity(intent);
    }

    /**
     * Builds the same kind of URL from a parsed map. This variant never adds the "/zheng/" route
     * or an IsSpecial extra, and it can finish the caller first.
     */
    public static void launchWithParams(Activity activity, int classroomType, LinkedTreeMap params, CentralCInfoBean centralInfoBean, boolean needFinishCurrentActivity) {
        String url;
        Intent intent = new Intent(activity, RecognizeWebViewActivity.class);
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(AppConfig.plUrl);
        if (null != params && params.size() > 0) {
            try {
                for (Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, Object> item = it.next();
                    // For example, a number read as 123.0 becomes "123" and passes isDigitsOnly.
                    // "abc.def" is cut to "abc", fails the check, and is appended with its
                    // original value.
                    String valueStr = String.valueOf(item.getValue());
                    if (!TextUtils.isEmpty(valueStr)) {
                        int index = valueStr.indexOf(".");
                        if (index != -1) {
                            //数值带小数部分时只保留整数部分
                            valueStr = valueStr.substring(0, index);
                        }
                    }
                    if (TextUtils.isDigitsOnly(valueStr)) {

                        String k = item.getKey();
                        if (!TextUtils.isEmpty(k) && k.equals("musicId")) {
                            // The crash report gets the unmodified value, such as "123.0", while
                            // the URL gets the trimmed digits.
                            CrashReport.putUserData(AppContextHolder.getAppContext(), "musicId", String.valueOf(item.getValue()));
                        }
                        builder.appendQueryParameter(item.getKey(), valueStr);
                    } else {
                        builder.appendQueryParameter(item.getKey(), String.valueOf(item.getValue()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String suffix;
        boolean isFirst = false;
        switch (classroomType) {
            case 1:
                isFirst = SharedPrefsManager.getInstance().getBoolean("classroom_1_first");
                SharedPrefsManager.getInstance().putBoolean("classroom_1_first", false);
                suffix = "#/step";
                break;
            case 2:
                isFirst = SharedPrefsManager.getInstance().getBoolean("classroom_2_first");
                SharedPrefsManager.getInstance().putBoolean("classroom_2_first", false);
                suffix = "#/improve";
                break;
            case 3:
                isFirst = SharedPrefsManager.getInstance().getBoolean("classroom_3_first");
                SharedPrefsManager.getInstance().putBoolean("classroom_3_first", false);
                suffix = "#/evaluate";
                break;
            default:
                suffix = "";
        }
        if (isFirst) {
            builder.appendQueryParameter("isFirst", "1");
        }
        builder.appendQueryParameter("version", AppUtils.getVersionName(AppContextHolder.getAppContext()));
        builder.appendQueryParameter("clientType", "android");
        if (!TextUtils.isEmpty(AppUtils.voiceTaskId) && AppUtils.voiceTaskEnabled) {
            builder.appendQueryParameter("voiceTaskId", AppUtils.voiceTaskId);
        }
        url = builder.toString() + suffix;
        launchUrl = url;
        intent.putExtra("key_url", url);
        intent.putExtra("key_type", classroomType);
        if (null != centralInfoBean) {
            intent.putExtra("key_CentralCInfo", centralInfoBean);
        }
        // The caller is finished before the new activity is started.
        if (needFinishCurrentActivity) {
            activity.finish();
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onRootViewReady(FrameLayout frameLayout) {
        super.onRootViewReady(frameLayout);
        frameLayout.setKeepScreenOn(true); // 保持屏幕常亮
    }

    @Override
    public void onStatus(String videoUrl, int startPosition, int stopPosition) {
        // stopSeconds is updated even when the value is 0, which returns without touching the
        // player.
        stopSeconds = stopPosition;
        if (stopSeconds == 0) {
            return;
        }
        if (slideinAnimation == null) {
            // Slides up from one own-height below to the resting place over 500 ms. The player is
            // marked visible when it ends.
            slideinAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            slideinAnimation.setDuration(500);
            slideinAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // 动画开始时的操作（可选）
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    videoPlayer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // 动画重复时的操作（可选）
                }
            });

        }

        if (slideOutAnimation == null) {
            // The reverse slide, from rest to one own-height below. The player is hidden when it
            // ends.
            slideOutAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            slideOutAnimation.setDuration(500);
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // 动画开始时的操作（可选）
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    videoPlayer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // 动画重复时的操作（可选）
                }
            });


        }
        RecognizeWebViewActivity.videoUrl = videoUrl;
        // the player starts hidden; a gone view runs no animation, so it shows before sliding in
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.startAnimation(slideinAnimation);
        JZDataSource jzDataSource = new JZDataSource(videoUrl);
        videoPlayer.setUp(jzDataSource, 0, IJKPlayMedia.class);
        // The start position is set before startVideo so playback begins there.
        videoPlayer.seekToInAdvance = startPosition;
        videoPlayer.startVideo();
        // A stop position of -1 plays the video with no polling. For any other value, such as 30,
        // the checker ends the video once the position reaches 30.
        if (stopPosition != -1) {
            handler.postDelayed(progressChecker, 100);
        }
    }
}
