/*
 * Connects a classroom web page to native audio recognition, recording upload, MIDI and voice
 * playback, piano lights over Bluetooth, sharing and analytics. Most requests arrive through the
 * JS listener methods, and replies go back to the page by calling a named script callback through
 * the JS interface created in attachWebView, so nothing reaches the page before that call.
 * Recording runs in order: callJs starts recognition, endRecord stores the recorded file, and
 * getRecordUrl uploads it and returns an encrypted JSON result. State shared across calls includes
 * the current recognizer, the last and all recorded files, a map from upload key to local path,
 * and the fields of the timed algorithm-log writer.
 */
package com.renratra.pnlclass.tfrecognize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.renratra.pnlclass.bean.ArgsBean;
import com.renratra.pnlclass.bean.AuditionData;
import com.renratra.pnlclass.bean.CallJsResultArgs;
import com.renratra.pnlclass.bean.ClassIdResultArgs;
import com.renratra.pnlclass.bean.MIDIEventBean;
import com.renratra.pnlclass.bean.PreBeatEventBean;
import com.renratra.pnlclass.bean.ReceiveModeBean;
import com.renratra.pnlclass.melspec.Tracker;
import com.renratra.pnlclass.specx.SpecXRecordManager;
import com.renratra.pnlclass.specx.diagnostics.DebugTrace;
import com.renratra.pnlclass.specx.recorder.AudioRecorder;
import com.renratra.pnlclass.tflitetools.util.AesCipher;
import com.renratra.pnlclass.tflitetools.tts.PlaybackSegment;
import com.renratra.pnlclass.tflitetools.tts.TTSPlayer;
import com.almeza.piano.base.ActivityStack;
import com.almeza.piano.base.App;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.ShareBean;
import com.almeza.piano.bean.ShareMiniProgramBean;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.koto.KotoDetectionActivity;
import com.almeza.piano.module.upload.ProgressHelper;
import com.almeza.piano.module.upload.UploadContractNew;
import com.almeza.piano.module.upload.UploadManager;
import com.almeza.piano.module.upload.UploadViewHelperNew;
import com.almeza.piano.module.webview.WebInitialDataBuilder;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.FileSizeUtils;
import com.almeza.piano.utils.FileUtils;
import com.almeza.piano.utils.ImageDecodeUtils;
import com.almeza.piano.utils.Md5Utils;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.WeChatShareHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import lib.utils.core.log.FileLogger;
import app.classroom.web.RecognizeJsInterface;
import app.toast.ToastUtils2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecognizeDelegate implements IAIPractice, RecognizeContract$View, RecognizeJsInterface.JsCallListener {

    /**
     * Set in the constructor; trackEnterClassRoom reports the milliseconds since then as the page
     * load time.
     */
    private long createTime;
    /**
     * Stays "-1" until postClassId supplies a non-empty id; getModelPath returns it, the log
     * upload event reports it, and onFile parses it as a long, so a non-numeric id would make
     * Long.parseLong throw there.
     */
    private String classId = "-1";
    private final Context appContext;
    private final RecognizeWebViewActivity activity;
    private final Lifecycle lifecycle;
    /**
     * Set by endRecord from the recognizer's current file; getRecordUrl uploads it, and its
     * upload-success callback reads it again for duration, MIDI track and the local-path map.
     */
    private File lastAudioFile;
    /**
     * Default recognizer, built in the constructor; setRecognizer falls back to it on null and
     * resets it instead of destroying it, so it stays usable.
     */
    private RecognizePresenter presenter;
    //当前识别器
    private IRecognizer recognizer;
    /**
     * Passed to the JS interface on creation and sent with every probability result in onResults.
     */
    private final int classType;

    private final int sourceType;

    /**
     * True after onToggle(true) reported a recording fault; onToggle(false) sends the recovery
     * callback only while this is set, so a recovery is reported only after an error.
     */
    private boolean recordError;
    /**
     * Either the constructor argument or, when that is null, the saved "centralc_info" object; it
     * can still be null if nothing was saved, and applyFreqScale handles that case.
     */
    private final CentralCInfoBean centralInfo;
    /**
     * Loop flag for the Bluetooth scan started by startBluetoothReceive; receiveBluetoothEnd and
     * onPageDestroyed clear it, and the loop ends on its next tick.
     */
    private boolean bleScanning = false;

    /**
     * The context must be a RecognizeWebViewActivity, since it is cast to one. The presenter and
     * light sender receive the centralInfo argument exactly as passed, before the saved fallback
     * is looked up for the field.
     */
    public RecognizeDelegate(Context context, Lifecycle lifecycle, int osType,
                             int businessType,
                             float debugMode,
                             CentralCInfoBean centralInfo,
                             boolean isMelSpec,
                             JsCallback jsCallback) {
        recognizing = false;
        audioFiles = new ArrayList<>();
        appContext = context.getApplicationContext();
        this.activity = (RecognizeWebViewActivity) context;
        this.lifecycle = lifecycle;
        this.classType = osType;
        this.sourceType = businessType;
        this.jsCallback = jsCallback;
        // The presenter also serves as the first recognizer, so recording requests work before
        // setRecognizer is ever called.
        presenter = new RecognizePresenter(appContext, this, osType, businessType, debugMode, centralInfo);
        recognizer = presenter;
        lightSender = new LightSender(context, this, osType, centralInfo);
        //未传入配置时使用本地保存的中C配置
        if (centralInfo == null) {
            this.centralInfo = (CentralCInfoBean) SharedPrefsManager.getInstance().getObject("centralc_info");
        } else {
            this.centralInfo = centralInfo;
        }
        // Runs after the field is resolved, so a saved configuration also sets the recorder gain
        // when the caller passed none.
        applyFreqScale(this.centralInfo);
        //midi 播放单例设置上下文
        MidiPlayer.getInstance().init(context);
        createTime = System.currentTimeMillis();
        // Read once per delegate; only the value 1 turns on the algorithm-log writer, its upload
        // and the log report after recording starts.
        classroomLogState = SharedPrefsManager.getInstance().getInt("classroom_log_states", 0);
    }

    /**
     * A center-C switch of 1 makes the configured scale the recorder gain; any other switch value
     * or null info sets gain 1.0. Example: switch 1 with scale 1.05 gives gain 1.05, and switch 0
     * gives 1.0.
     */
    private void applyFreqScale(CentralCInfoBean centralCInfo) {
        if (centralCInfo != null && centralCInfo.getCenterCSwitch() == 1) {
            float freqOffsetScale = centralCInfo.getFreqOffsetScale();//缩放比例
            SpecXRecordManager.getInstance(appContext).setGain(freqOffsetScale);
        } else {
            SpecXRecordManager.getInstance(appContext).setGain(1.0F);
        }
    }

    /**
     * Null until attachWebView; nearly every reply path checks it, so calls made before the page
     * is attached are answered with nothing. It also serves as the request tag.
     */
    private RecognizeJsInterface jsInterface;

    @Override
    public Object getRequestTag() {
        return jsInterface;
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private final LightSender lightSender;

    /**
     * A non-zero shareFrom posts event 6 with that value before the share starts. Every Exception
     * and Error is swallowed, so bad JSON or a failed share just does nothing.
     */
    @Override
    public void shareMiniProgram(final String args) {
        try {
            Gson gson = new Gson();
            ShareMiniProgramBean result = gson.fromJson(args,
                    ShareMiniProgramBean.class);
            if (result.getShareFrom() != 0) {
                RxBus.getInstance().post(new RecognizeResult(6, result.getShareFrom()));
            }
            new WeChatShareHelper(appContext).shareMiniProgram(result);
        } catch (Error e) {
        } catch (Exception e) {
        }
    }

    /**
     * 跳转到调音室
     *
     */
    @Override
    public void skipToTuner(String args){
        // Expects an integer "key" field; extractJsonValue returns "" for a missing field, which
        // Integer.parseInt rejects with NumberFormatException.
        int keySignature = Integer.parseInt(extractJsonValue(args, "key"));
        String entrance = extractJsonValue(args,"entrance");
        Intent intent =new Intent(activity,KotoDetectionActivity.class);
        intent.putExtra("key_signature",keySignature);
        intent.putExtra("entrance",entrance);
        intent.putExtra("key_is_from_class",true);
        activity.startActivity(intent);
    }

    /**
     * 失效重新登陆
     */
    @Override
    public void reLogin(String args){
        // Reads the entrance under the field name "xiaoma_entrence". The user data is cleared and
        // the HTTP client rebuilt before the login screen opens, and the login screen is started
        // from the current top activity before every RecognizeWebViewActivity on the stack is
        // finished.
        String entrance = extractJsonValue(args,"xiaoma_entrence");
        SharedPrefsManager.getInstance().clearUserData();
        RetrofitClient.reCreate();
        SensorsUtils.logoutSensors();
        HuaweiLoginHelper.initUnionSdk(App.getInstance());
        AppUtils.goLogin(ActivityStack.getInstance().currentActivity(), entrance);
        ActivityStack.getInstance().finishActivityByClass(RecognizeWebViewActivity.class);
    }

    /**
     * 通过参数执行跳转
     */
    private void launchWithMap(LinkedTreeMap arrayMap, int platform) {
        // An empty or null map is ignored; otherwise a new classroom page opens with this
        // delegate's center-C info and a final flag of true.
        if (arrayMap != null && arrayMap.size() > 0) {
            RecognizeWebViewActivity.launchWithParams(activity, platform, arrayMap, centralInfo, true);
        }
    }

    /**
     * No-op: scoring requests from the page are accepted and ignored.
     */
    @Override
    public void evaluateScore(CallJsResultArgs args) {
    }

    @Override
    public void pauseRecord(CallJsResultArgs args) {
        // Recording stops even when args are null or carry no callback name; only the reply to the
        // page depends on them.
        recognizer.stopRecording();
        if (jsInterface != null && args != null && !TextUtils.isEmpty(args.getCallJs())) {
            jsInterface.quickCallJs(args.getCallJs(), "{\"success\":true,\"msg\":\"暂停收音成功\"}");
        }
    }

    /**
     * Every endRecord that has a callback appends the file it read, so this keeps the full list of
     * takes for getAudioFiles.
     */
    private ArrayList<File> audioFiles;

    @Override
    public void resumeRecord(CallJsResultArgs args) {
        // Only installs a status callback on the current recognizer; the recognizer's later report
        // decides the reply. State 1 answers success, and any other state sends the failure both
        // to callbackRecordException and to the request's own callback.
        recognizer.setCallback(new AudioRecorder.StatusCallback() {
            @Override
            public void onStatus(int state, String message) {
                if (jsInterface == null || args == null || TextUtils.isEmpty(args.getCallJs())) {
                    return;
                }
                if (state == 1) {
                    jsInterface.quickCallJs(args.getCallJs(), "{\"success\":true,\"msg\":\"继续播放收音成功\"}");
                } else {
                    jsInterface.quickCallJs("callbackRecordException", "{\"success\":false,\"msg\":\"继续播放收音失败" + message + "\"}");
                    FileLogger.error("RecognizeDelegate", "onResumeRecognize 继续播放收音失败" + message);
                    jsInterface.quickCallJs(args.getCallJs(), "{\"success\":false,\"msg\":\"继续播放收音失败" + message + "\"}");
                }
            }
        });
    }

    /**
    * 开始录音
    *
     */
    @Override
    public void startRecord(CallJsResultArgs args){
        // isReady returns this flag; event 3 carries the request args to whatever subscribes on
        // the bus, and recording is not started here.
        recordActive = true;
        RecognizeResult recognizeResult = new RecognizeResult(3);
        recognizeResult.setArgs(args);
        RxBus.getInstance().post(recognizeResult);
    }

    @Override
    public void endRecord(CallJsResultArgs args) {
        // The flag is cleared before the argument check, so a request without a callback name
        // still marks recording inactive but stores no file.
        recordActive = false;
        FileLogger.debug("RecognizeDelegate","stopRecord");
        if (args == null || TextUtils.isEmpty(args.getCallJs())) {
            return;
        }
        String callJs = args.getCallJs();
        if (jsInterface != null) {
            // Marks recording stopped on the JS interface before the recorded file is read; callJs
            // sets it back to false when the next recording starts.
            jsInterface.setStopRecord(true);
        }
        lastAudioFile = recognizer.getRecordFile();
        if (audioFiles == null) {
            audioFiles = new ArrayList<>();
        }
        audioFiles.add(lastAudioFile);
        if (jsInterface != null) {
            jsInterface.quickCallJs(callJs, "{\"success\":true,\"msg\":\"停止录音成功\"}");
        }
    }

    //开始录音准备
    @Override
    public void prepare(){
        recognizer.prepare();
    }

    @Override
    public boolean isReady() {
        // Reports only the flag set by startRecord and endRecord, not the recognizer's own state.
        return recordActive;
    }

    @Override
    public boolean isCapturing(){
        // Becomes true on the first getRecordUrl and is not cleared by any method in this class.
        return recognizing;
    }

    /**
     * Remote key and file-name stem of the current algorithm log; empty means the next writer tick
     * creates a new key, path and file.
     */
    public String logKey;
    /**
     * While true, writer ticks are skipped so the file is not rewritten during its upload.
     */
    private boolean logUploading = false;
    /**
     * Handle of the 3-second log writer; whether it is live decides if toggleAlgorithmLog stops or
     * starts it.
     */
    Disposable logDisposable;

    @Override
    public void setReceiveMode(CallJsResultArgs args) {
        // Null args mean mode 0 with no callback. The Bluetooth target is read only for mode 2, so
        // other modes pass null.
        String bluetooth = null;
        int mode;
        String callJs;
        if (args != null) {
            mode = args.getMode();
            callJs = args.getCallJs();
            if (mode == 2) {
                bluetooth = args.getBluetooth();
            }
        } else {
            mode = 0;
            callJs = null;
        }
        if (lightSender != null) {
            lightSender.applyReceiveMode(mode, bluetooth, callJs);
        }
    }

    @Override
    public void getRecordUrl(CallJsResultArgs args, String musicScore){
        // Also records startTime, which uploadLog uses as the zero point for the token and upload
        // timings.
        recognizing = true;
        FileLogger.debug("uploadAudio ", lastAudioFile == null ? "file is null" : lastAudioFile.getName());
        startTime = System.currentTimeMillis();

        // Defaults to 2 and is replaced only when musicScore parses as JSON with an integer
        // args.trackStatus; any parse error keeps 2. The value selects the tick groups returned
        // with the upload result.
        int trackStatus = 2;
        if (!TextUtils.isEmpty(musicScore)){
            JSONObject musicScoreObject = null;
            try {
                musicScoreObject = new JSONObject(musicScore);
                JSONObject argsObject = musicScoreObject.getJSONObject("args");
                trackStatus = argsObject.getInt("trackStatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (lastAudioFile != null) {
            // Final copy of the track status for the anonymous upload view below.
            final int status = trackStatus;
            UploadManager uploadManager = UploadManager.getInstance();
            uploadManager.setView(new UploadContractNew.View() {
                @NonNull
                @Override
                public Lifecycle getLifecycle() {
                    return lifecycle;
                }

                @Override
                @MainThread
                public void onProgress(String key, double percent) {
                    ProgressHelper.notifyProgress(this,key,percent);
                }

                @Override
                public void showLoading(boolean loading) {
                    // The time loading is first reported marks the end of the token phase in
                    // uploadLog's timings.
                    tokenTime = System.currentTimeMillis();
                }

                @Override
                public void onUploadSuccess(String uploadKey, int platform, String qiniuDomain) {
                    FileLogger.debug("RecognizeDelegate", "onUploadSuccess key:" + uploadKey + "platform:" + platform);
                    if (lastAudioFile != null) {
                        // Links the remote key to the local recording so playVoice can later play
                        // the file directly instead of streaming the URL.
                        localPaths.put(uploadKey, lastAudioFile.getAbsolutePath());
                    }
                    //上传日志
                    uploadLog(uploadKey, platform, 200, "", System.currentTimeMillis());
                    long audioDuration = 0;
                    String midiJson = "";
                    // Duration and MIDI track are read only when both a recognizer and a file
                    // exist; otherwise the reply carries 0 and an empty MIDI string.
                    if (recognizer != null && lastAudioFile != null) {
                        audioDuration = recognizer.getDuration(lastAudioFile);
                        midiJson = recognizer.getTrackJson();
                        FileLogger.debug("processMidiData","midiJson:"+midiJson);
                    }
                    // midiJson and the tick ranges are inserted without quotes, so they must
                    // already be JSON text. Example: key "k1", platform 1 and 5000 ms give
                    // {"success":true,"qiniuKey":"k1","platform":1,"recordDuration":5000,...}.
                    String msg = "{\"success\":true,\"qiniuKey\":\""+ uploadKey +"\",\"platform\":"+ platform +",\"recordDuration\":"+audioDuration+",\"midiJson\":"+midiJson+",\"tickGroup\":"+ Tracker.getTickRanges(status)+"}";
                    sendEncryptedResult(msg, args);

                }

                @Override
                public void onError(int errorCode, String errMessage) {
                    FileLogger.debug("RecognizeDelegate", "onUploadFailed: code" + errorCode + "error:" + errMessage);
                    //上传日志
                    uploadLog("", 0, errorCode, errMessage, System.currentTimeMillis());
                    //发送结果
                    sendEncryptedResult("{\"success\":false,\"msg\":\"" + errMessage + "\", \"code\":"+ errorCode +" }", args);
                }

                @Override
                public void onUploadFinished(List<String> errorMessages) {
                    UploadViewHelperNew.showResults(this, errorMessages);
                }
            });
            // The upload always starts on the main thread; the key comes from
            // ImageDecodeUtils.createAudioKey.
            runOnMainThread(() -> uploadManager.uploadFile(lastAudioFile, ImageDecodeUtils.createAudioKey(),2));
        } else {
            // With no stored file the page still gets an encrypted failure reply, so its callback
            // is always answered when jsInterface and args exist.
            sendEncryptedResult("{\"success\":false,\"msg\":\"" + "upload file is null" + "\" }", args);
        }
    }

    private long tokenTime;
    private long startTime;

    /**
     * Platform 0 leaves the sdk and both keys empty, platform 1 fills qiniuKey, and any other
     * value fills ossKey. Example: start 1000, token 1300, end 2500 gives getTokenTime "300" and
     * sdkUploadTime "1200"; with tokenTime 0 they are "0" and "1500".
     */
    private void uploadLog(String uploadKey, int platform, int errorCode, String errMessage, long endTime) {
        String qiniuKey = "";
        String ossKey = "";
        String sdk = "";
        if (platform != 0) {
            sdk = platform == 1 ? "qiniu" : "oss";
            if (platform == 1) {
                qiniuKey = uploadKey;
            } else {
                ossKey = uploadKey;
            }
        }
        String getTokenTime = tokenTime == 0 ? "0" : String.valueOf(tokenTime - startTime);
        String sdkUploadTime = String.valueOf(tokenTime == 0 ? endTime - startTime : endTime - tokenTime);

        SensorsUtils.trackEvent("uploadAudio",
                new String[]{"sdk", sdk},
                new String[]{"getTokenTime", getTokenTime},
                new String[]{"sdkUploadTime", sdkUploadTime},
                new String[]{"qiniuKey", qiniuKey},
                new String[]{"ossKey", ossKey},
                new String[]{"code", String.valueOf(errorCode)},
                new String[]{"msg", errMessage}
        );
    }

    /**
     * The message is AES-encrypted with the JS interface's parameter as key before it reaches the
     * page's callback. If either reference is null nothing is sent, and an encryption error is
     * only printed, so the page then gets no reply.
     */
    public void sendEncryptedResult(String msg, CallJsResultArgs args) {
        if (jsInterface != null && args != null) {
            try {
                FileLogger.debug("RecognizeDelegate", "getRecordUrl message:" + msg);
                String encrypt = AesCipher.encryptString(msg, jsInterface.getParam());
                jsInterface.quickCallJs(args.getCallJs(), encrypt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task inline on the main thread; from other threads it is posted and runs later,
     * after the caller's following statements.
     */
    private final void runOnMainThread(Runnable task) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(task);
        } else {
            task.run();
        }
    }

    @Override
    public ArrayList<File> getAudioFiles(){
        return audioFiles;
    }

    @Override
    public void checkX5Loaded(CallJsResultArgs args) {
        // The reply is {"success":true} or {"success":false}, depending on whether the JS
        // interface reports the web engine as loaded.
        String jsonMsg  = "{\"success\":"+jsInterface.getX5IsLoaded()+"}";
        jsInterface.quickCallJs(args.getCallJs(), jsonMsg);
    }

    @Override
    public void onError(Throwable error) {
        // Boolean.parseBoolean is true only for the text "true" in any letter case; any other flag
        // value just prints the stack trace.
        if (Boolean.parseBoolean(AppConfig.trackEnabled)) {
            CrashReport.postCatchedException(error);
        } else {
            error.printStackTrace();
        }
    }

    /**
     * The new recognizer is installed before the old one is disposed, so no caller sees a
     * recognizer that is being torn down. The presenter is only reset because it stays the
     * fallback, while other recognizers are destroyed.
     */
    @Override
    public void setRecognizer(IRecognizer iRecognizer) {
        IRecognizer tempRecognizer = recognizer;
        if (iRecognizer != null){
            recognizer = iRecognizer;
        } else {
            recognizer = presenter;
        }
        if (tempRecognizer != null){
            if (tempRecognizer instanceof RecognizePresenter){
                tempRecognizer.reset();
            } else {
                tempRecognizer.onDestroy();
            }
        }
    }

    @Override
    public IRecognizer getResult() {
        return recognizer;
    }

    @Override
    public int getMusicType() {
        // 0 while the default presenter recognizes and 1 for any recognizer installed through
        // setRecognizer.
        if (recognizer instanceof RecognizePresenter){
            return 0;
        }
        return 1;
    }

    private boolean recognizing = false;

    /**
     * 上传算法日志文件
     */
    @Override
    @SuppressLint("WrongConstant")
    public void uploadAlgorithmLog() {
            // The 3-second writer calls it once the file passes the size limit. It does nothing
            // unless classroom logging is on (state 1) and the file exists. logUploading pauses the
            // writer until success or error clears it.
            if (classroomLogState == 1) {
                // Works on logFile as it stood when the upload began; a later writer tick can
                // replace the field only after logKey has been cleared.
                File file = logFile;
                if (file != null && file.exists()) {
                    // Set before the upload starts so the writer skips its ticks; both the success
                    // and error callbacks clear it.
                    logUploading = true;
                    long start = System.currentTimeMillis();
                    UploadManager uploadManager = UploadManager.getInstance();
                    uploadManager.setView(new UploadContractNew.View() {
                        @NonNull
                        @Override
                        public Lifecycle getLifecycle() {
                            return lifecycle;
                        }

                        @Override
                        @MainThread
                        public void onProgress(String key, double percent) {
                            ProgressHelper.notifyProgress(this, key, percent);
                        }

                        @Override
                        public void showLoading(boolean loading) {
                            UploadViewHelperNew.setLoading(this, loading);
                        }

                        @Override
                        public void onUploadSuccess(String uploadKey, int platform, String qiniuDomain) {
                            // The analytics event is posted on the main thread and tags the log's
                            // remote key with the class id.
                            runOnMainThread(() -> SensorsUtils.trackEvent("$AppLog",
                                    new String[]{"class_id", classId},
                                    new String[]{"log_score", uploadKey},
                                    new String[]{"platform", platform == 1 ? "qiniu" : "oss"},
                                    new String[]{"$element_content", "教室算法埋点上传成功"}));
                            FileLogger.debug("日志上传耗时", System.currentTimeMillis() - start);
                            logUploading = false;
                            // Clearing the key makes the next writer tick start a new log file
                            // under a new name instead of rewriting the uploaded one.
                            logKey = "";
                        }

                        @Override
                        public void onError(int errorCode, String errMessage) {
                            // The key and path are kept, so later ticks write the same file again
                            // and the next size check over the limit retries the upload.
                            logUploading = false;
                            FileLogger.error("error", errMessage == null ? "upload file error" : errMessage);
                        }

                        @Override
                        public void onUploadFinished(List<String> errorMessages) {
                            UploadViewHelperNew.showResults(this, errorMessages);
                        }
                    });
                    uploadManager.disableAutoDispose();
                    // The log is uploaded under logKey, so its remote name matches the local file
                    // stem.
                    runOnMainThread(() -> uploadManager.uploadFile(logFile, logKey, 2));
                }
            }

    }

    /**
     * 开关算法日志：每3秒写一次日志文件，文件超过阈值时上传
     */
    @Override
    @SuppressLint("AutoDispose")
    public void toggleAlgorithmLog() {
        // Each call toggles the writer when classroom logging is 1: a live subscription is
        // disposed, otherwise a new one starts whose first tick comes after 3 seconds. With any
        // other state the call does nothing.
        if (classroomLogState == 1) {
            Disposable disposable = logDisposable;
            if (disposable != null && !disposable.isDisposed()) {
                logDisposable.dispose();
            } else {
                logDisposable = Observable.interval(3L, 3L, TimeUnit.SECONDS).subscribe(aLong -> {
                    // Skipping ticks during an upload keeps the file unchanged until the upload
                    // reports back.
                    if (logUploading) {
                        return;
                    }
                    if (TextUtils.isEmpty(logKey)) {
                        // The key is "alglog/" plus the MD5 of the stored uid, then "log" and the
                        // current milliseconds, so every new file of a user gets a distinct name;
                        // the local path adds the log directory and ".txt".
                        logKey = "alglog/" + Md5Utils.md5(String.valueOf(SharedPrefsManager.getInstance().getLong("uid"))) + "log"
                                + System.currentTimeMillis();
                        logPath = FileUtils.getLogPath(appContext) + "/" + logKey + ".txt";
                        logFile = new File(logPath);
                    }
                    Object trace = DebugTrace.buildReport(true);
                    // Each tick writes the JSON of a fresh debug-trace report to the path.
                    FileUtils.writeToFile(new Gson().toJson(trace), logPath);
                    // The size helper is asked with unit code 3; a result above 30.0 triggers the
                    // upload, which then pauses the writer.
                    if (FileSizeUtils.getSize(logPath, 3) > 30.0) {
                        uploadAlgorithmLog();
                    }
                });
            }
        }
    }

    /**
     * Observed through attachWebView: when the page is destroyed its recognizer stops recording and
     * drops late results, so the next page's recording starts on a free recorder.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onPageDestroyed() {
        recognizer.onDestroy();
        // Clearing the flag makes the takeWhile check end the scan loop; disposing it stops the
        // loop right away.
        bleScanning = false;
        if (bleScanDisposable != null && !bleScanDisposable.isDisposed()) {
            bleScanDisposable.dispose();
        }
    }

    @Override
    public void onPracticeFinished() {
        Disposable disposable = logDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            logDisposable.dispose();
        }
    }

    /**
     * Set by startRecord, cleared by endRecord, and reported by isReady.
     */
    private boolean recordActive = false;

    @Override
    public void saveGuide(String midiArray) {
        if (!TextUtils.isEmpty(midiArray)){
            try {
                int[] jsonToGuides = new Gson().fromJson(midiArray,new TypeToken<int[]>(){}.getType());
                ArgsBean argsBean = new ArgsBean();
                argsBean.setArr(jsonToGuides);
                String phone = UserCache.getPhone();
                SharedPrefsManager.getInstance().putObject("js_to_native_guides"+phone,argsBean);
            } catch (Exception e){
                //json 错误
            }
        }
    }

    @Override
    public void trackWithProperties(JSONObject args) {
        // Both eventName and properties must be present, and properties must be an object, or
        // getJSONObject throws and the event is not sent.
        if (args.has("eventName") && args.has("properties")){
            try {
                String eventName = args.getString("eventName");
                JSONObject eventJson = args.getJSONObject("properties");
                SensorsUtils.trackJsonEvent(eventName,eventJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void trackEnterClassRoom(JSONObject args) {
        if (args != null){
            try {
                // Load time is the milliseconds since this delegate was built; the event is sent
                // even if adding these fields fails.
                args.put("loadTimeMs",System.currentTimeMillis() - createTime);
                args.put("isRelease",true);
            } catch (Exception e){
                e.printStackTrace();
            }
            SensorsUtils.trackJsonEvent("loadH5CRTime",args);
        }
    }

    @Override
    public void sendMidi(MIDIEventBean event) {
        // Null events are dropped before reaching the shared MIDI player.
        if (event == null) return;
        MidiPlayer.getInstance().onMidiEvent(event);
    }

    @Override
    public void skipToClassroom(LinkedTreeMap map,int mode) {
        // Same empty-map check as launchWithMap; mode is passed on as the platform.
        if (map != null && map.size() > 0) {
            launchWithMap(map,mode);
        }
    }


    @Override
    public String getModelPath() {
        return classId;
    }

    @Override
    public void postClassId(ClassIdResultArgs args) {
        // Empty or missing ids are ignored, so a later empty post keeps the earlier id.
        if (args != null && !TextUtils.isEmpty(args.getClassId())) {
            classId = args.getClassId();
        }
    }

    @Override
    public void postBack(String args) {
        // Missing fields come back as "" from extractJsonValue; event 1 carries the classroom name
        // and type.
        String name = extractJsonValue(args, "classroom_name");
        String type = extractJsonValue(args, "classroom_type");
        extractJsonValue(args, "music_score_id");
        RxBus.getInstance().post(new RecognizeResult(1,name,type));
    }

    @Override
    public void getNativeInitialData(CallJsResultArgs args) {
        // Initial data comes from the resolved center-C info, so a saved configuration is used
        // when the constructor got none.
        String initialData = WebInitialDataBuilder.buildInitialData(centralInfo);
        FileLogger.debug("RecognizeDelegate", "getNativeInitialData:" + initialData);
        onJsEvent(args.getCallJs(), initialData);
    }

    //播放语音
    private final Map<String, String> localPaths = new ArrayMap<>();

    @Override
    public void playVoice(final CallJsResultArgs args) {
        String playbackPath = args.getUrl();
        final String voiceKey = args.getLocalKey();
        final int playbackOffset = args.getFrameTime();
        final List<CallJsResultArgs.TaskBean> taskBeans = args.getTask();
        final PlaybackSegment[] segments = buildSegments(taskBeans);
        String localPath = localPaths.get(voiceKey);

        if (!TextUtils.isEmpty(localPath)) {
            final File file = new File(localPath);
            if (file.exists() && file.canRead() && file.length() > 0) {

                // MIDI is lowered to a third of its level during voice playback; every status or
                // complete callback restores 1.0.
                MidiPlayer.getInstance().updateGainRatio(0.3333333333333333);
                TTSPlayer.getInstance()
                        .playFile(file, getLifecycle(), true, new TTSPlayer.PlaybackCallback() {

                            @Override
                            public void onStatus(int status, String message) {
                                MidiPlayer.getInstance().updateGainRatio(1.0);
                                // A status report from local-file playback falls back to streaming
                                // the URL with the same offset and segments.
                                playTtsSegments(args, playbackPath, playbackOffset, segments);
                            }

                            @Override
                            public void onComplete() {
                                MidiPlayer.getInstance().updateGainRatio(1.0);
                                if (jsInterface != null) {
                                    jsInterface.quickCallJs(args.getCallJs(), "{\"success\":true,\"msg\":\"播放" + file.getAbsolutePath() + "结束\"}");
                                }
                            }

                            @Override
                            public void onProgress(int index, long scheduledTick, long currentPosition) {
                                FileLogger.debug("RecognizeDelegate", String.format("onDurationCallback index:%d tick:%s,currentPosition:%s", index, scheduledTick, currentPosition));
                                if (jsInterface != null) {
                                    // During local-file playback every progress report notifies
                                    // the page, with no tick comparison.
                                    jsInterface.quickCallJs("callbackNextPlaybackTask", String.valueOf(index));
                                }

                            }
                        }, playbackOffset, segments);
            } else {
                playTtsSegments(args, playbackPath, playbackOffset, segments);
            }
        } else {
            playTtsSegments(args, playbackPath, playbackOffset, segments);
        }

    }

    /**
     * Streams the URL with MIDI lowered the same way; a status report answers the page with
     * success false and the message, and completion answers with success true.
     */
    private void playTtsSegments(CallJsResultArgs args, String url, int playbackOffset, PlaybackSegment[] segments) {
        MidiPlayer.getInstance().updateGainRatio(0.3333333333333333);
        TTSPlayer.getInstance().playUrlDefault(appContext, getLifecycle(), url, new TTSPlayer.PlaybackCallback() {
            @Override
            public void onStatus(int status, String message) {
                MidiPlayer.getInstance().updateGainRatio(1.0);
                if (jsInterface != null) {
                    jsInterface.quickCallJs(args.getCallJs(), "{\"success\":false,\"msg\":\"" + message + "\"}");
                }
            }

            @Override
            public void onComplete() {
                MidiPlayer.getInstance().updateGainRatio(1.0);
                if (jsInterface != null) {
                    jsInterface.quickCallJs(args.getCallJs(), "{\"success\":true,\"msg\":\"播放" + url + "结束\"}");
                }
            }

            @Override
            public void onProgress(int index, long scheduledTick, long currentPosition) {
                FileLogger.debug("RecognizeDelegate", String.format("onDurationCallback index:%d tick:%s,currentPosition:%s", index, scheduledTick, currentPosition));
                //到达任务时间点时通知下一个播放任务
                if (jsInterface != null && currentPosition >= scheduledTick) {
                    jsInterface.quickCallJs("callbackNextPlaybackTask", String.valueOf(index));
                }
            }
        }, playbackOffset, segments);
    }

    /**
     * Copies the tasks to an array and sorts them by tick, ascending; Arrays.sort on objects keeps
     * equal ticks in list order. Example: ticks 480, 0, 240 with indexes 1, 2, 3 give segments
     * (2,0), (3,240), (1,480). Null tasks give null, and an empty list gives an empty array.
     */
    private PlaybackSegment[] buildSegments(List<CallJsResultArgs.TaskBean> tasks) {
        if (tasks != null){
            int count = tasks.size();
            PlaybackSegment[] segments = new PlaybackSegment[count];
            CallJsResultArgs.TaskBean[] sortedTasks = new CallJsResultArgs.TaskBean[count];
            for (int i = 0;i < count; i++){
                sortedTasks[i] = tasks.get(i);
            }
            Arrays.sort(sortedTasks, (o1, o2) -> {
                if (o1.getTick() < o2.getTick()) {
                    return -1;
                } else if (o1.getTick() > o2.getTick()) {
                    return 1;
                }
                return 0;
            });
            for (int i = 0; i < count; i++) {
                CallJsResultArgs.TaskBean sortedTask = sortedTasks[i];
                segments[i] = PlaybackSegment.create(sortedTask.getIndex(), (long) sortedTask.getTick());
            }
            return segments;
        }
        return null;
    }

    @Override
    public void playMidiData(AuditionData auditionData,int sheetEndTick,int singEndTick) {
        //播放
        MidiPlayer.getInstance().setAudition(auditionData,this,sheetEndTick,singEndTick);
    }

    @Override
    public void stopPreBeat() {
        MidiPlayer.getInstance().stopPreBeat();
    }

    @Override
    public void playPreBeat(PreBeatEventBean event) {
        // The delegate registers itself as listener for the pre-beat events.
        MidiPlayer.getInstance().setPreBeat(event,this);
    }

    @Override
    public void startMetronome(String args) {
        // The JSON field "gain" is read as beats per bar and "tempo" as BPM, for example
        // {"gain":4,"tempo":90}; both must print as integers, so 90.0 makes parseInt throw.
        int barBeat = Integer.parseInt(extractJsonValue(args,"gain"));
        int bpm = Integer.parseInt(extractJsonValue(args,"tempo"));
        MidiPlayer.getInstance().startMetronome(barBeat,bpm);
    }

    @Override
    public void stopMetronome() {
        MidiPlayer.getInstance().stopMetronome();
    }

    @Override
    public void updateMetronome(String args) {
        int barBeat = Integer.parseInt(extractJsonValue(args,"gain"));
        int bpm = Integer.parseInt(extractJsonValue(args,"tempo"));
        MidiPlayer.getInstance().setTempo(barBeat,bpm);
    }

    @Override
    public void updateMidiTempo(String args) {
        float currentTempo = Float.parseFloat(extractJsonValue(args,"currentTempo"));
        float originTempo = Float.parseFloat(extractJsonValue(args,"originTempo"));
        // The playback rate is the ratio of current to original tempo, for example 60/120 gives
        // 0.5. Float division makes an original of 0 give Infinity, or NaN when both are 0, with
        // no exception.
        MidiPlayer.getInstance().setRate(currentTempo/originTempo);
    }

    @Override
    public void updateMidiMode(String args) {
        int status = Integer.parseInt(extractJsonValue(args,"mode"));
        MidiPlayer.getInstance().setMode(status);
    }

    @Override
    public void pauseMidi() {
        // Pausing cancels the scheduled MIDI events; resumeMidi restarts playback, while stopMidi
        // resets the audition.
        MidiPlayer.getInstance().cancelScheduled();
    }

    @Override
    public void stopMidi() {
        MidiPlayer.getInstance().resetAudition();
    }

    @Override
    public boolean isDirectMode() {
        // Reports whether the shared MIDI player is currently playing.
        return MidiPlayer.getInstance().isPlaying();
    }

    @Override
    public void resumeMidi() {
        MidiPlayer.getInstance().restartPlayback();
    }

    @Override
    public void goBleSetting() {
        // Bus event codes in this class: 1 back with classroom info, 2 Bluetooth settings, 3 start
        // recording, 4 general settings, 6 share source.
        RxBus.getInstance().post(new RecognizeResult(2));
    }

    @Override
    public void goSetting() {
        RxBus.getInstance().post(new RecognizeResult(4));
    }

    @Override
    @SuppressLint("AutoDispose")
    public void startBluetoothReceive() {
        if (lightSender != null) {
            bleScanning = true;
            final ReceiveModeBean receiveMode = (ReceiveModeBean) SharedPrefsManager.getInstance().getObject("last_use_receive_mode");
            if (bleScanDisposable != null && !bleScanDisposable.isDisposed()) {
                FileLogger.debug("mashuai", "system ble scan dispose");
                bleScanDisposable.dispose();
            }
            bleScanDisposable = Observable.interval(0L, 5L, TimeUnit.SECONDS)
                    .takeWhile(aLong -> {
                        if (!bleScanning) {
                            if (bleScanDisposable != null && !bleScanDisposable.isDisposed()) {
                                FileLogger.debug("mashuai", "ble scan dispose");
                                bleScanDisposable.dispose();
                            }
                        }
                        return bleScanning;
                    })
                    .subscribe(aLong -> lightSender.resetBleScan(receiveMode));
        }
    }

    /**
     * Handle of the Bluetooth rescan loop; both startBluetoothReceive and onPageDestroyed dispose
     * it.
     */
    private Disposable bleScanDisposable;

    @Override
    public void receiveBluetoothEnd() {
        // Clearing the flag ends the rescan loop on its next tick; the found devices are cleared
        // at once.
        bleScanning = false;
        if (lightSender != null) {
            lightSender.clearBleDevices();
        }
    }


    @Override
    public void setPianoLights(CallJsResultArgs args) {
        // Null args or empty light data send nothing to the piano.
        if (args == null || args.getData() == null || args.getData().isEmpty()) {
            return;
        }
        if (lightSender != null) {
            lightSender.sendLights(args.getData());
        }
    }

    @Override
    public void requestBluetoothPermission(CallJsResultArgs args) {
        if (lightSender == null || args == null) {
            return;
        }
        // The light sender gets the callback name and replies to the page itself.
        lightSender.onMessage(args.getCallJs());

    }

    @Override
    public void stopVideo(String args) {
        jsCallback.onError(args);
    }

    @Override
    public void videoEnded(String args) {
        jsCallback.onSuccess(args);
    }

    @Override
    public void getVideoTime(CallJsResultArgs args) {
        jsCallback.onResultText(args.getCallJs());
    }

    @Override
    public void playVideo(CallJsResultArgs args) {
        // The video start is passed to the callback on the main thread, with the URL and the start
        // and end times.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                jsCallback.onStatus(args.getUrl(), args.getStartTime(), args.getEndTime());
            }
        });
    }

    private JsCallback jsCallback;


    @Override
    public void callJs(CallJsResultArgs args) {
        if (recognizer != null && args != null && !TextUtils.isEmpty(args.getCallJs())) {
            //开启录音
            recognizer.startRecognition(new AudioRecorder.StatusCallback() {
                @Override
                public void onStatus(int state, String message) {
                    String success = "{\"success\":true,\"msg\":\"启动录音成功\"}";
                    String fail = "{\"success\":false,\"msg\":\"启动录音失败" + message + "\"}";
                    if (state == 1) {
                        NetworkUtils.putLog("success","开启收音成功" + message);
                        if (jsInterface != null) {
                            jsInterface.setStopRecord(false);
                        }
                        onJsEvent(args.getCallJs(), success);
                    } else {
                        NetworkUtils.putLog("fail","开启收音失败" + message);

                        onJsEvent(args.getCallJs(), fail);
                        FileLogger.error("RecognizeDelegate", "onStartRecognize 启动录音失败" + message);
                        jsInterface.quickCallJs("callbackRecordException",fail);
                    }
                    if (classroomLogState == 1) {
                        NetworkUtils.reportCatchedLog();
                    }
                }
            });
        }
    }

    @Override
    public void onJsEvent(String json, String message) {
        if (jsInterface != null) {
            jsInterface.quickCallJs(json, message);
        }
    }

    @Override
    public void attachWebView(WebView webView) {
        jsInterface = new RecognizeJsInterface(webView, classType, sourceType, this, lifecycle);
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @Override
    public void getReceiveMode(CallJsResultArgs args) {
        ReceiveModeBean currentMode = (ReceiveModeBean) SharedPrefsManager.getInstance().getObject("last_use_receive_mode");
        if (currentMode == null) {
            currentMode = new ReceiveModeBean(0, "");
        }
        if (lightSender != null) {
            String callJs = args == null ? null : args.getCallJs();
            if (currentMode.getMode() != 1) {
                lightSender.stop();
            }
            if (callJs != null) {
                onJsEvent(callJs, new Gson().toJson(currentMode));
            }
        }
    }

    @Override
    public void getCollectVoiceStatus(CallJsResultArgs args) {
        // The reply is 1 when the saved recognition-type switch is on and 0 otherwise, off by
        // default.
        if (args != null && !TextUtils.isEmpty(args.getCallJs())) {
            onJsEvent(args.getCallJs(), "{\"collectVoiceStatus\":"
                    + (SharedPrefsManager.getInstance().getBooleanOrDefault("recognize_type_switch", false) ? 1 : 0) + "}");
        }
    }

    @Override
    public void playTts(String args) {
        RecognizeJsInterface.ScriptCallback callback = new RecognizeJsInterface.ScriptCallback() {
            @Override
            public void onResult(String url, String callback) {
                CallJsResultArgs resultArgs = new CallJsResultArgs();
                resultArgs.setUrl(url);
                resultArgs.setCallJs(callback);
                resultArgs.setLocalKey(null);
                resultArgs.setFrameTime(0);
                playVoice(resultArgs);
            }
        };

        String text = null, callJs = null;
        try {
            JSONObject obj = new JSONObject(args);
            text = obj.getString("text");
            callJs = obj.getString("callJs");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        recognizer.onResult2(callback, text, callJs);
    }

    @Override
    public void onText(String msg) {
        if (jsInterface != null) {
            FileLogger.error("RecognizeDelegate", "onRecordError 收音异常" + msg);
            jsInterface.quickCallJs("callbackRecordException",
                    "{\"success\":true,\"msg\":\"" + (TextUtils.isEmpty(msg) ? "收音异常" : msg) + "\"}");
        }
    }

    @Override
    public void onToggle(boolean status) {
        if (jsInterface != null) {
            if (!status) {
                if (recordError) {
                    jsInterface.quickCallJs("callbackRecordRecover",
                            "{\"success\":true,\"msg\":\"收音继续\"}");
                }
                recordError = false;
            } else {
                recordError = true;
                FileLogger.error("RecognizeDelegate", "onRecordBuffer 收音异常");
                jsInterface.quickCallJs("callbackRecordException",
                        "{\"success\":true,\"msg\":\"收音异常\"}");
            }
        }
    }

    @Override
    public void onFile(File file) {
        if (file != null) {
            FileLogger.debug("RecognizeDelegate", "audioFile name = " + file.getName()+"/"+file.getAbsolutePath());
            UploadManager uploadManager = UploadManager.getInstance();
            uploadManager.setView(new UploadContractNew.View() {
                @NonNull
                @Override
                public Lifecycle getLifecycle() {
                    return lifecycle;
                }

                @Override
                @MainThread
                public void onProgress(String key, double percent) {
                    ProgressHelper.notifyProgress(this,key,percent);
                }

                @Override
                public void showLoading(boolean loading) {
                    UploadViewHelperNew.setLoading(this, loading);
                }

                @Override
                public void onUploadSuccess(String uploadKey, int platform, String qiniuDomain) {
                    FileLogger.debug("RecognizeDelegate", "onUploadSuccess key:" + uploadKey + "platform:" + platform);
                }

                @Override
                public void onError(int errorCode, String errMessage) {
                    FileLogger.debug("RecognizeDelegate", "onUploadFailed: code" + errorCode + "error:" + errMessage);
                }

                @Override
                public void onUploadFinished(List<String> errorMessages) {
                    UploadViewHelperNew.showResults(this, errorMessages);
                }
            });
            String date = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
            uploadManager.disableAutoDispose();
            // Upload runs on the main thread, like the other uploads in this class.
            runOnMainThread(() ->
                    uploadManager.uploadFileWithLifetime(file, ImageDecodeUtils.createClassKey(date, classId), 2, Long.parseLong(classId), true));
        }
    }

    @Override
    public void onResults(long sessionId, float[][] pianoProbs, long[] groupVector) {
        if (jsInterface != null) {
            // jsInterface is checked again inside the posted task, since it runs later on the main
            // thread.
            runOnMainThread(() -> {
                if (jsInterface != null) {
                    jsInterface.sendProbResult(sessionId, pianoProbs, classType, groupVector);
                }
            });
        }
    }

    @Override
    public void onLabels(List<String> labels) {
        // Labels reach the page on the main thread with the same double check as onResults.
        if (jsInterface != null) {
            runOnMainThread(() -> {
                if (jsInterface != null) {
                    jsInterface.onGZResult(labels);
                }
            });
        }
    }

    /**
     * No-op: the progress, time, range, update and skip-note reports below are accepted and
     * ignored.
     */
    @Override
    public void onProgress(int play) {

    }

    @Override
    public void onTime(long time) {

    }

    @Override
    public void onRange(long record, long realTime) {

    }

    @Override
    public void onUpdate(long time, long frame) {

    }

    @Override
    public void onSkipNote(String args) {

    }

    /**
     * 提取JSON字符串的值
     */
    private String extractJsonValue(String jsonText, String field) {
        String argsJson = "";
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                argsJson = String.valueOf(jsonObject.get(field));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return argsJson;
    }

    @Override
    public void handleExtra(String args) {
        if (jsInterface != null) {
            // The extra string is handed to the JS interface as its model path, or dropped when no
            // page is attached.
            jsInterface.setModelPath(args);
        }
    }

    @Override
    public void shareCard(ShareBean shareBean) {
        WeChatShareHelper shareHelper = new WeChatShareHelper(appContext);
        if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(appContext).asBitmap();
            requestBuilder.load(shareBean.getImageUrl());
            requestBuilder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (shareBean.getShareFrom() != 0) {
                        RxBus.getInstance().post(new RecognizeResult(6, shareBean.getShareFrom()));
                    }
                    //封面加载失败时使用内置图片分享
                    shareHelper.shareImage(shareBean.getType().equals("wechat"),
                            BitmapFactory.decodeResource(appContext.getResources(), 2131623936));
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (shareBean.getShareFrom() != 0) {
                        RxBus.getInstance().post(new RecognizeResult(6, shareBean.getShareFrom()));
                    }
                    shareHelper.shareWebpage(shareBean.getType().equals("wechat"), shareBean.getTitle(),
                            shareBean.getDescription(), resource, shareBean.getJumpUrl());
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {}
            });
        } else if (!TextUtils.isEmpty(shareBean.getImageBase64())) {
            if (shareBean.getShareFrom() != 0) {
                RxBus.getInstance().post(new RecognizeResult(6, shareBean.getShareFrom()));
            }
            shareHelper.shareImage(shareBean.getType().equals("wechat"), FileUtils.decodeBase64Bitmap(shareBean.getImageBase64()));
        }
    }

    @Override
    public void saveImage(ShareBean shareBean) {
        // The storage permission is requested on the main thread and auto-disposed on ON_DESTROY.
        // When granted, a URL is downloaded in preference to base64 data. A denial that can still
        // show a rationale and a permanent denial get different toasts.
        runOnMainThread(() -> new RxPermissions((FragmentActivity) activity)
                .requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                .as(AutoDispose.<Permission>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(permission -> {
                    if (permission.granted) {
                        if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
                            FileUtils.downloadImage(appContext, shareBean.getImageUrl());
                        } else if (!TextUtils.isEmpty(shareBean.getImageBase64())) {
                            FileUtils.saveBase64Image(appContext, shareBean.getImageBase64());
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils2.showShort("请同意打开存储权限");
                    } else {
                        ToastUtils2.showShort("去设置中打开存储权限");
                    }
                }));
    }

    @Override
    public void shareImage(ShareBean shareBean) {
        if (shareBean.getShareFrom() != 0) {
            RxBus.getInstance().post(new RecognizeResult(6, shareBean.getShareFrom()));
        }
        new WeChatShareHelper(appContext).shareImage(shareBean.getType().equals("wechat"),
                FileUtils.decodeBase64Bitmap(shareBean.getImageBase64()));
    }

    /**
     * Copy of the saved "classroom_log_states" taken in the constructor; 1 turns classroom logging
     * on.
     */
    private int classroomLogState;

    /**
     * Local path of the current log file, set together with logKey and logFile by the writer.
     */
    private String logPath;

    /**
     * Created by the writer tick with the key and read by uploadAlgorithmLog, which uploads it
     * only if it exists.
     */
    public File logFile;

}
