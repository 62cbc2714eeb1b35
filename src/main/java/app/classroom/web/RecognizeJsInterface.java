/*
 * Bridges a classroom web page and native recognition code in both directions. The page calls
 * postMessage with JSON holding "key" and "args". getTmpResultJsObservable parses that JSON on an
 * IO thread into a ResultJs, and for score keys it also decrypts the payload. postMessageRx then
 * hands the result on the main thread either to postMusicSheetParsingResult, which loads Reader,
 * GZReader or Tracker according to mType and mMusicLabel, or to doNormalAction, which routes every
 * other key to the JsCallListener. Engine results return through sendProbResult, onGZResult and
 * quickCallJs, which evaluate a javascript: call on the WebView from the main thread. onDestroy
 * ends delivery by clearing subscriptions and dropping the WebView.
 */
package app.classroom.web;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.renratra.pnlclass.algo.GZReader;
import com.renratra.pnlclass.bean.AuditionData;
import com.renratra.pnlclass.bean.AutoTestInfo;
import com.renratra.pnlclass.bean.CallJsResultArgs;
import com.renratra.pnlclass.bean.ClassIdResultArgs;
import com.renratra.pnlclass.bean.ClassRoomBeanV2;
import com.renratra.pnlclass.bean.MIDIEventBean;
import com.renratra.pnlclass.bean.PreBeatEventBean;
import com.renratra.pnlclass.melspec.Reader;
import com.renratra.pnlclass.melspec.Tracker;
import com.renratra.pnlclass.tflitetools.util.AesCipher;
import com.renratra.pnlclass.tflitetools.tts.TTSPlayer;
import com.renratra.pnlclass.tfrecognize.MidiPlayer;
import com.renratra.pnlclass.specx.diagnostics.DebugTrace;
import com.renratra.pnlclass.specx.pitch.SpecXException;
import com.almeza.piano.bean.ShareBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import lib.utils.core.log.FileLogger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizeJsInterface {

  private static final String TAG = "RecognizeJsInterface";
  /**
   * Target of every quickCallJs; onDestroy sets it to null, after which callbacks to the page are
   * silently skipped.
   */
  private WebView mWebView;
  private Gson gson;

  private JsCallListener jsCall;
  /**
   * Key passed to AesCipher.decryptString when a score message is decrypted; built here from
   * ModelLoader.buildKey, rebuilt on demand if it is empty at decryption time, and exposed through
   * getParam.
   */
  private String param;

  /**
   * Holds subscriptions made by postMessageRx when they cannot be bound to mLifecycle; onDestroy
   * clears it so pending parse results are not delivered afterwards.
   */
  private final io.reactivex.disposables.CompositeDisposable mCompositeDisposable;
  private final Lifecycle mLifecycle;
  /**
   * An mType of 1 makes score loading use Reader or GZReader and leaves the Tracker metronome flag
   * untouched; any other value routes scores to Tracker. An mMusicLabel of 1 picks Reader over
   * GZReader for both loading and note skipping.
   */
  private int mType, mMusicLabel;
  private String modelPath;
  /**
   * When true, quickCallJs drops the three recognition callbacks, so results computed after
   * recording stopped never reach the page; other callbacks still go through.
   */
  private boolean mStopRecord;
  /**
   * Main-thread handler used by runOnUiThread to move WebView calls off worker threads.
   */
  private Handler mMainHandler = new Handler(Looper.getMainLooper());


  /**
   * The decryption key is computed eagerly here, so a score message that arrives before any other
   * setup can still be decrypted.
   */
  public RecognizeJsInterface(WebView webView, int type, int musicLabel,
      JsCallListener jsCallListener, Lifecycle lifecycle) {
    mWebView = webView;
    mType = type;
    mMusicLabel = musicLabel;
    jsCall = jsCallListener;
    gson = new Gson();
    param = ModelLoader.buildKey();
    mLifecycle = lifecycle;
    mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
  }

  /**
   * Changing the type only affects score loads and metronome messages handled afterwards; an
   * engine that is already loaded is not touched.
   */
  public void setType(int type) {
    mType = type;
  }

  public void setStopRecord(boolean stopRecord) {
    mStopRecord = stopRecord;
  }

  /**
   * 发送概率给c++
   *
   * @param tick   当前音符位置
   * @param probs  帧概率
   * @param length 为1时用Reader匹配，否则用Tracker跟谱
   */
  public void sendProbResult(long tick, float[][] probs, int length,
      long[] triggerNotes) {

    // Every Throwable from the native engines is caught here, errors included, so a bad frame
    // never propagates to the caller; the failure is logged and reported with the current type and
    // label attached.
    try {
      // The Tracker path narrows the long tick to int and replaces a null triggerNotes with an
      // empty array. In both branches an empty result sends no callback but still counts as an
      // algorithm call.
      if (length != 1) {
        FileLogger.error("trackerLog","开始跟谱处理");
        String trackerStr = Tracker
            .process(probs, (int) tick, triggerNotes == null ? new long[0] : triggerNotes);
        FileLogger.error("trackerLog","跟谱处理结果"+trackerStr);
        DebugTrace.addCounter("算法调用");
        if (!TextUtils.isEmpty(trackerStr)) {
          FileLogger.error("trackerLog","跟谱数据给H5开始");
          DebugTrace.addAlgorithmResult(trackerStr);//调试
          quickCallJs("callbackNextTickForRepeat", trackerStr);
          DebugTrace.addCounter("算法结果");
          FileLogger.error("trackerLog","跟谱数据给H5结束");
        }
      } else {
        byte[] matchData = Reader
            .processMatch(probs, tick);
        DebugTrace.addCounter("算法调用");
        if (matchData != null && matchData.length > 0) {
          FileLogger.debug("devLog",
              "time:" + System.currentTimeMillis() + "/otg after process data" + Arrays
                  .toString(matchData));
          // The match bytes are decoded with the platform default charset before being sent as
          // text.
          String string = new String(matchData);
          quickCallJs("callbackPitchMatchResult", string);
          DebugTrace.addCounter("算法结果");
          DebugTrace.addAlgorithmResult(string);//调试
        }
      }

    } catch (Throwable e) {
      FileLogger.error("trackerLog","跟谱异常"+e.getMessage());
      // report the exception for diagnosis
      CrashReport.postCatchedException(new SpecXException(e, mType, mMusicLabel));
    }

  }

  /**
   * @param probList parsed match results
   */
  public void onGZResult(List<String> probList) {
    // Each non-empty entry is sent as its own callbackPitchMatchResult call in list order, so the
    // page gets one callback per match; null or empty entries are skipped, and an empty list sends
    // and records nothing.
    if (!probList.isEmpty())
      DebugTrace.addAlgorithmResult(probList);//调试
    for (String matchData : probList) {
      if (matchData != null && !matchData.isEmpty()) {
        FileLogger.debug("GZReader", "processMatch： " + matchData);
        quickCallJs("callbackPitchMatchResult", matchData);
      }
    }
  }

  /**
   * Order matters: subscriptions are cleared first so no pending parse result reaches
   * doNormalAction, then GZReader is released, and the WebView is dropped last so quickCallJs
   * becomes a no-op for anything still queued.
   */
  public void onDestroy() {
    mCompositeDisposable.clear();
    GZReader.release();
    this.mWebView = null;
  }


  /**
   * Reports whether the X5 extension is attached; it reads mWebView, so it only works before
   * onDestroy.
   */
  public boolean getX5IsLoaded() {
    return mWebView.getX5WebViewExtension() != null;
  }

  /**
   * One parsed page message. The method is always set; the other fields depend on the branch in
   * getTmpResultJsObservable. Score keys fill rawMessage with the decrypted text plus callArgs.
   * MIDI and pre-beat keys fill rawMessage with the args text plus their typed bean. Every other
   * key fills callArgs, argsJson, and rawMessage with the full message.
   */
  private static final class ResultJs {

    public ResultJs(String method) {
      this.method = method;
    }

    String method;
    CallJsResultArgs callArgs;
    PreBeatEventBean preBeatEvent;
    MIDIEventBean midiEvent;
    String argsJson;
    String rawMessage;
  }


  /**
   * Entry point exposed to JavaScript; empty messages, or any message while no listener is set,
   * are ignored before parsing starts.
   */
  @JavascriptInterface
  public void postMessage(final String message) {
    if (!TextUtils.isEmpty(message) && jsCall != null) {
      postMessageRx(message);
    }

  }

  private final boolean isInUiThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /**
   * Runs the action inline when already on the main looper, so a call from the main thread
   * finishes before quickCallJs returns; from any other thread it is posted and runs later, in
   * post order.
   */
  private final void runOnUiThread(Runnable action) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      action.run();
    } else {
      mMainHandler.post(action);
    }
  }

  public interface ScriptCallback {

    void onResult(String method, String param);
  }

  /**
   * Example: quickCallJs("cb", "12") evaluates javascript:cb("12"), because "12" is neither a JSON
   * object nor an array and gets quoted; quickCallJs("cb", "{\"a\":1}") evaluates
   * javascript:cb({"a":1}) with the object as a literal. A null resultJs becomes the quoted text
   * "null".
   */
  public void quickCallJs(final String method, final String resultJs) {
    final String TAG = "RecognizeJsInterface";

    if (mWebView != null) {
      runOnUiThread(() -> {
        // The stop check runs inside the posted action, so a result queued just before
        // setStopRecord(true) is still dropped if the flag is set by the time it runs.
        if (mStopRecord) {
          if (TextUtils.equals(method, "callbackPitchMatchResult")
              || TextUtils.equals(method, "callbackNextTick")
              || TextUtils.equals(method, "callbackNextTickForRepeat")) {
            //停止录音后，忽略后续可能传过来的结果
            FileLogger
                .info(TAG, " <<< already stop record ignore quickCallJs method: " + method);
            return;
          }

        }
        // Checked again because onDestroy can null the WebView between posting this action and
        // running it.
        if (mWebView != null) {
          FileLogger.info(TAG,
              " <<< quickCallJs method: " + this.toString() + method + " params: " + resultJs
                  + " current thread:" + Thread.currentThread().getName());
          String jc = null;
          if (!isJson(resultJs)) {
            jc = "javascript:" + method + "(" + JSONObject.quote(String.valueOf(resultJs)) + ")";
          } else {
            jc = "javascript:" + method + "(" + resultJs + ")";
          }
          mWebView.evaluateJavascript(jc, new LogValueCallback(this, resultJs));
        }
      });

    }
  }


  /**
   * Returns true only when the whole text parses: text starting with "[" must be a JSON array, and
   * anything else must be a JSON object. So "[1,2]" and "{}" pass, while "12", "true", a bare
   * word, or " [1]" with a leading space fail and are quoted by quickCallJs.
   */
  boolean isJson(String data) {
    boolean empty = TextUtils.isEmpty(data);
    if (empty) {
      return false;
    } else {
      try {
        if (data.startsWith("[")) {
          new JSONArray(data);
        } else {
          new JSONObject(data);
        }
      } catch (JSONException e) {
        return false;
      }
      return true;
    }
  }

  /**
   * Builds a cold Observable that parses only when subscribed, so the parsing in postMessageRx
   * runs on the IO scheduler. A missing "key" or "args" field, invalid JSON, or an empty key ends
   * the stream with an error, and nothing is dispatched.
   */
  private Observable<ResultJs> getTmpResultJsObservable(final String message) {
    return Observable.create(emitter -> {

            String method = null;
            String args = null;
            JSONObject obj = null;
            try {
              obj = new JSONObject(message);
              method = obj.getString("key");
              args = obj.getString("args");
              if (TextUtils.isEmpty(method)) {
                FileLogger.error(TAG,
                    " #### postMessage: parse json use JSONObject error #### ");
                emitter.onError(new NullPointerException("method is null"));
                return;
              } else {
                // Score messages: the decrypted text becomes rawMessage for
                // postMusicSheetParsingResult, and any decryption or parsing failure becomes a
                // stream error.
                if (TextUtils.equals(method, "postMusicSheetforRepeat")
                    || TextUtils
                     .equals(method, "postMusicSheetParseResult")
                    || TextUtils
                    .equals(method, "postMusicSheetParsingResult")) {
                  try {
                    if (TextUtils.isEmpty(param)) {
                      param = ModelLoader.buildKey();
                    }
                    // Example: args {"gt":"X"} decrypts "X", while args "X" that is not JSON is
                    // decrypted as it stands.
                    String argsResult = isJson(args) ? new JSONObject(args).getString("gt") : args;
                    String result = AesCipher.decryptString(argsResult, param);
                    ResultJs resultJs = new ResultJs(method);
                    resultJs.rawMessage = result;
                    // callArgs comes from the outer args text, not from the decrypted score, so
                    // the reply callback name is read from the page's wrapper object.
                    resultJs.callArgs = parseJsArgs(args);
                    emitter.onNext(resultJs);
                    emitter.onComplete();
                    return;
                  } catch (Exception e) {
                    emitter.onError(e);
                  }
                  return;
                } else if (TextUtils.equals(method, "postMIDISend")) {
                  try {
                    // A Gson syntax error here becomes a stream error rather than a null bean.
                    MIDIEventBean midiEventBean = gson
                        .fromJson(args, MIDIEventBean.class);
                    ResultJs resultJs = new ResultJs(method);
                    resultJs.rawMessage = args;
                    resultJs.midiEvent = midiEventBean;
                    emitter.onNext(resultJs);
                    emitter.onComplete();
                    return;
                  } catch (Exception e) {
                    emitter.onError(e);
                  }
                  return;

                } else if (TextUtils.equals(method, "postPlayPreBeat")) {
                  try {
                    PreBeatEventBean preBeatEventBean = gson
                        .fromJson(args, PreBeatEventBean.class);
                    ResultJs resultJs = new ResultJs(method);
                    resultJs.rawMessage = args;
                    resultJs.preBeatEvent = preBeatEventBean;
                    emitter.onNext(resultJs);
                    emitter.onComplete();
                    return;
                  } catch (Exception e) {
                    emitter.onError(e);
                  }
                  return;

                } else {
                  // All other keys keep the raw args text in argsJson for listeners that parse it
                  // themselves, and the whole message in rawMessage for logging and for
                  // getRecordUrl.
                  CallJsResultArgs callArgs = parseJsArgs(args);
                  ResultJs resultJs = new ResultJs(method);
                  resultJs.callArgs = callArgs;
                  resultJs.rawMessage = message;
                  resultJs.argsJson = args;
                  emitter.onNext(resultJs);
                  emitter.onComplete();
                  return;
                }
              }
            } catch (JSONException e) {
              emitter.onError(e);
            }

        });
  }

  /**
   * Two subscription paths share the same handling. With a Lifecycle present and a main-thread
   * caller, AutoDispose ties the subscription to ON_DESTROY; otherwise the subscription goes into
   * mCompositeDisposable, which onDestroy clears. Results arrive on the main thread in both cases,
   * and stream errors are only printed.
   */
  @SuppressLint("CheckResult")
  private void postMessageRx(final String message) {
    if (mLifecycle != null && isInUiThread()) {

      Observable<ResultJs> listObservable = getTmpResultJsObservable(message)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
      ((com.uber.autodispose.ObservableSubscribeProxy<ResultJs>) listObservable
          .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mLifecycle,
              Lifecycle.Event.ON_DESTROY))))
          .subscribe(resultJs -> {
            // Score keys bypass doNormalAction, so they are handled even when callArgs is null and
            // need no listener method.
            if (TextUtils.equals(resultJs.method, "postMusicSheetParsingResult")
                || TextUtils
                .equals(resultJs.method, "postMusicSheetParseResult")
                || TextUtils
                .equals(resultJs.method, "postMusicSheetforRepeat")) {
              postMusicSheetParsingResult(resultJs.rawMessage, resultJs.callArgs);
              return;
            }

            doNormalAction(resultJs);

          }, throwable -> {
            throwable.printStackTrace();
          });
    } else {
      mCompositeDisposable.add(
          getTmpResultJsObservable(message)
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(resultJs -> {
                // Not lifecycle bound part.
                if (TextUtils.equals(resultJs.method,
                    "postMusicSheetParsingResult")
                    || TextUtils
                    .equals(resultJs.method, "postMusicSheetParseResult")
                    || TextUtils
                    .equals(resultJs.method, "postMusicSheetforRepeat")) {
                  postMusicSheetParsingResult(resultJs.rawMessage, resultJs.callArgs);
                  return;
                }
                doNormalAction(resultJs);
              }, Throwable::printStackTrace)
      );
    }
  }


  /**
   * Runs on the main thread. A null result, a missing listener or an empty method is logged and
   * dropped; otherwise keys are matched in order, and an unknown key is only logged.
   */
  private void doNormalAction(ResultJs resultJs) {

    if (resultJs == null) {
      FileLogger.error(TAG, "#### doNormalAction: resultJs is null  ####");
      return;
    }

    if (jsCall == null) {
      FileLogger
          .error(TAG, "#### doNormalAction: " + resultJs.rawMessage
              + " jsCall is null  ####");
      return;
    }

    String method = resultJs.method;
    if (TextUtils.isEmpty(method)) {
      FileLogger.error(TAG, "#### doNormalAction: method is empty  ####");
      return;
    }
    FileLogger
        .info(TAG, String.format(" >>> callNative msg:%s", resultJs.rawMessage));

    // dispatch by method
    if (TextUtils.equals(method, "postBack")) {
      jsCall.postBack(resultJs.argsJson);
    } else if (TextUtils.equals(method, "postRecordStart")) {

      jsCall.startRecord(resultJs.callArgs);
    } else if (TextUtils.equals(method, "postRecordEnd")) {

      jsCall.endRecord(resultJs.callArgs);
    } else if (TextUtils.equals(method, "getRecordUrl")) {

      jsCall.getRecordUrl(resultJs.callArgs, resultJs.rawMessage);
    } else if (TextUtils.equals(method, "postEvaluateScore")) {

      jsCall.evaluateScore(resultJs.callArgs);
    } else if (TextUtils.equals(method, "postPlayVoice")) {

      jsCall.playVoice(resultJs.callArgs);
    } else if (TextUtils.equals(method, "postPauseRecord")) {

      jsCall.pauseRecord(resultJs.callArgs);
    } else if (TextUtils.equals(method, "postResumeRecord")) {

      jsCall.resumeRecord(resultJs.callArgs);
    } else if (TextUtils.equals(method, "postSkipNote")) {

      doSkipNoteAction(resultJs.callArgs);
    } else if (TextUtils.equals(method, "postStopPlayVoice")) {

      doStopPlayVoiceAction(resultJs.callArgs);
    } else if (TextUtils.equals(method, "postGoSetting")) {

      jsCall.goSetting();
    } else if (TextUtils.equals(method, "reLogin")) {

      jsCall.reLogin(resultJs.argsJson);
    } else if (TextUtils.equals(method, "getNativeInitialData")) {

      jsCall.getNativeInitialData(resultJs.callArgs);
    } else if (TextUtils.equals(method, "trackWithProperties")) {

      try {
        // A tracking payload that fails to parse is printed and not forwarded to the listener.
        JSONObject jsonObject = new JSONObject(resultJs.argsJson);
        jsCall.trackWithProperties(jsonObject);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if (TextUtils.equals(method, "postClassId")) {
      // parseJsArgsClassId returns null for empty or malformed args, and that null is passed on to
      // the listener as is.
      ClassIdResultArgs classIdArgs = parseJsArgsClassId(resultJs.argsJson);
      jsCall.postClassId(classIdArgs);
    } else if (TextUtils.equals(method, "postMIDISend")) {
      jsCall.sendMidi(resultJs.midiEvent);
    } else if (TextUtils.equals(method, "getReceiveMode")) {
      jsCall.getReceiveMode(resultJs.callArgs);
    } else if (TextUtils.equals(method, "getBluetoothPermission")) {
      jsCall.requestBluetoothPermission(resultJs.callArgs);
    } else if (TextUtils.equals(method, "postReceiveMode")) {
      jsCall.setReceiveMode(resultJs.callArgs);
    } else if (TextUtils.equals(method, "postReceiveBluetoothStart")) {
      jsCall.startBluetoothReceive();
    } else if (TextUtils.equals(method, "postReceiveBluetoothEnd")) {
      jsCall.receiveBluetoothEnd();
    } else if (TextUtils.equals(method, "postPianoLights")) {
      jsCall.setPianoLights(resultJs.callArgs);
    } else if (TextUtils.equals(method, "postGoBleSetting")) {
      jsCall.goBleSetting();
    } else if (TextUtils.equals(method, "trackEnterClassRoom")) {

      try {
        JSONObject jsonObject = new JSONObject(resultJs.argsJson);
        jsCall.trackEnterClassRoom(jsonObject);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if (TextUtils.equals(method, "getCollectVoiceStatus")) {
      jsCall.getCollectVoiceStatus(resultJs.callArgs);
    } else if (TextUtils.equals(method, "postPlayMidiWithParams")) {
      // Converted locally into AuditionData before the listener sees it; malformed data means
      // playMidiData is never called.
      parseMidiData(resultJs.argsJson);
    } else if (TextUtils.equals(method, "postStopMidi")) {
      jsCall.stopMidi();
    } else if (TextUtils.equals(method, "postPauseMidi")) {
      jsCall.pauseMidi();
    } else if (TextUtils.equals(method, "postResumeMidi")) {
      jsCall.resumeMidi();
    } else if (TextUtils.equals(method, "postUpdatePlayMidiTempo")) {
      jsCall.updateMidiTempo(resultJs.argsJson);
    } else if (TextUtils.equals(method, "postMetronomeStart")) {
      jsCall.startMetronome(resultJs.argsJson);
      // The Tracker metronome flag is only toggled when mType is not 1, the same condition under
      // which postMusicSheetParsingResult loads a Tracker.
      if (mType != 1) {
        Tracker.setME(true);
      }
    } else if (TextUtils.equals(method, "postMetronomeStop")) {
      jsCall.stopMetronome();
      if (mType != 1) {
        Tracker.setME(false);
      }
    } else if (TextUtils.equals(method, "postMetronomeUpdate")) {
      jsCall.updateMetronome(resultJs.argsJson);
    } else if (TextUtils.equals(method, "postGuideSave")) {
      jsCall.saveGuide(resultJs.argsJson);
    } else if (TextUtils.equals(method, "postUpdatePlayMidiMode")) {
      jsCall.updateMidiMode(resultJs.argsJson);
    } else if (TextUtils.equals(method, "postPlayVideo")) {
      jsCall.playVideo(resultJs.callArgs);
    } else if (TextUtils.equals(method, "postStopVideo")) {
      jsCall.stopVideo(resultJs.argsJson);
    } else if (TextUtils.equals(method, "getVideoCurrentTime")) {
      jsCall.getVideoTime(resultJs.callArgs);
    } else if (TextUtils.equals(method, "callbackVideoEnded")) {
      jsCall.videoEnded(resultJs.argsJson);
    } else if (TextUtils.equals(method, "getX5IsLoaded")) {
      jsCall.checkX5Loaded(resultJs.callArgs);
    } else if (TextUtils.equals(method, "postPlayPreBeat")) {//播放按拍预备节拍
      jsCall.playPreBeat(resultJs.preBeatEvent);
    } else if (TextUtils.equals(method, "postStopPreBeat")) {//停止预备节拍
      jsCall.stopPreBeat();
    } else if (TextUtils.equals(method, "postSkipToClassroomWithParams")) {
      if (jsCall != null) {
        final ClassRoomBeanV2 classRoomBean = gson
            .fromJson(resultJs.argsJson, ClassRoomBeanV2.class);
        // The cast relies on Gson having deserialized the args field as a JSON object map.
        final LinkedTreeMap params = (LinkedTreeMap) classRoomBean.getArgs();
        jsCall.skipToClassroom(params, classRoomBean.getKey());
      }
    } else if (TextUtils.equals(method, "shareDirectMiniProgram")) {
      jsCall.shareMiniProgram(resultJs.argsJson);
    } else if (TextUtils.equals(method, "saveImage")) {
      ShareBean bean = gson.fromJson(resultJs.argsJson, ShareBean.class);
      jsCall.saveImage(bean);
    } else if (TextUtils.equals(method, "shareDirectCard")) {
      ShareBean bean = gson.fromJson(resultJs.argsJson, ShareBean.class);
      jsCall.shareCard(bean);
    } else if (TextUtils.equals(method, "shareDirectImage")) {
      ShareBean bean = gson.fromJson(resultJs.argsJson, ShareBean.class);
      jsCall.shareImage(bean);
    } else if (TextUtils.equals(method, "getStatisticsData")) {
      // Statistics come straight from GZReader and go to the callback named in callArgs; with no
      // callback name nothing is sent.
      String statisticsData = GZReader.getStatisticsData();
      if (resultJs.callArgs != null && !TextUtils.isEmpty(resultJs.callArgs.getCallJs())) {
        quickCallJs(resultJs.callArgs.getCallJs(), statisticsData);
      }
    } else if (TextUtils.equals(method, "postSkipToTuner")) {

      jsCall.skipToTuner(resultJs.argsJson);
    } else if (TextUtils.equals(method, "postPlayTTS")) {

      jsCall.playTts(resultJs.argsJson);

    } else {
      FileLogger.info(TAG,
          " --- callNative for native useless ignore!!! --- " + resultJs.rawMessage);
    }

  }

  /**
   * Playback stops even when the page gave no callback: TTS stops and the MIDI gain ratio returns
   * to 1.0 first, and only then is the page told, if it named a callback.
   */
  private void doStopPlayVoiceAction(@Nullable CallJsResultArgs callArgs) {
    TTSPlayer.getInstance().stop();
    MidiPlayer.getInstance().updateGainRatio(1.0);
    try {
      if (callArgs == null || TextUtils
          .isEmpty(callArgs.getCallJs())) {
        FileLogger
            .info(TAG, " #### postStopPlayVoice args is null #### ");
      } else {
        // This literal passes isJson, so quickCallJs sends it as an object rather than a quoted
        // string.
        String result = "{\"success\":true,\"msg\":\"停止播放成功\"}";
        quickCallJs(callArgs.getCallJs(), result);
      }
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }

  }

  /**
   * Called on the main thread with the decrypted score text. With mType 1 and label 1 it loads
   * Reader and replies with its ground truth; with mType 1 and any other label it loads GZReader
   * without replying. Any other mType creates a Tracker from the listener's music type and
   * direct-mode flag. The model path is whatever setModelPath last stored, or null if it was never
   * called.
   */
  private void postMusicSheetParsingResult(String message, CallJsResultArgs callArgs) {
    if (mType == 1) {
      if (mMusicLabel == 1) {
        FileLogger.debug(TAG, String.format(" >>> post to c++ gt_chords:%s", message));
        ModelLoader.initReader(message, modelPath);
        if (callArgs != null && !TextUtils.isEmpty(callArgs.getCallJs())) {
          byte[] gtData = Reader.getGroundTruth();
          // A missing or empty ground truth still answers with {"gt":[]}, so the callback fires
          // whenever a callback name was given.
          if (gtData != null && gtData.length > 0) {
            String gt = new String(gtData);
            FileLogger.debug(TAG, String.format(" >>> get c++ gt_chords:%s", gt));
            quickCallJs(callArgs.getCallJs(), gt);
          } else {
            FileLogger.error(TAG, String.format(" >>> get c++ gt_chords errot or empty"));
            quickCallJs(callArgs.getCallJs(),
                "{\"gt\":[]}");
          }
        }
        if(!Boolean.parseBoolean("true")) {
          byte[] thresholds = Reader.getThresholdsStrJson();
          if (thresholds != null && thresholds.length > 0) {
            quickCallJs("callbackThresholdValue", new String(thresholds));
          } else {
            quickCallJs("callbackThresholdValue", "获取阈值失败");
          }
        }

      } else {
        FileLogger.debug(TAG, "Create GZReader: " + GZReader.version());
        ModelLoader.initGzReader(message, modelPath);
      }
    } else {

      ModelLoader.createTracker(message, jsCall.getMusicType(), jsCall.isDirectMode(), mMusicLabel);
    }
    // Runs for all three engines, and resets the debug counters so call and result counts start
    // from the newly loaded score.
    DebugTrace.addStatus("跟谱数据加载完成");
    DebugTrace.clearCounters();


  }

  /**
   * Advances the engine by one note: label 1 uses Reader and any other label GZReader, regardless
   * of mType. The returned bytes, decoded with the default charset, go to the page callback and to
   * onSkipNote; an empty result is taken as the end, and nothing is sent.
   */
  private void doSkipNoteAction(CallJsResultArgs callArgs) {
    byte[] result = null;
    if (mMusicLabel == 1) {
      result = Reader.next();
    } else {
      result = GZReader.next();
    }
    if (result != null && result.length > 0) {
      if (callArgs == null || callArgs.getCallJs() == null) {
        FileLogger.error(TAG, " call js back method is null ");
      } else {
        String tick = new String(result);
        quickCallJs(callArgs.getCallJs(), tick);
        jsCall.onSkipNote(String.format("skip note:%s", tick));
      }
    } else {
      FileLogger.info(TAG, "return null. maybe end.");
    }
  }

  /**
   * Returns null for empty input or a Gson syntax error, so every consumer of callArgs has to
   * accept null.
   */
  private CallJsResultArgs parseJsArgs(String argsJson) {
    if (TextUtils.isEmpty(argsJson)) {
      return null;
    }

    try {
      CallJsResultArgs fromJson = gson
          .fromJson(argsJson, CallJsResultArgs.class);
      return fromJson;
    } catch (JsonSyntaxException e) {
      FileLogger
          .info(TAG, " #### postMessage: parse json use gson error #### ");
      e.printStackTrace();
    }
    return null;
  }

  private ClassIdResultArgs parseJsArgsClassId(String argsJson) {
    if (TextUtils.isEmpty(argsJson)) {
      return null;
    }

    try {
      ClassIdResultArgs fromJson = gson
          .fromJson(argsJson, ClassIdResultArgs.class);
      return fromJson;
    } catch (JsonSyntaxException e) {
      FileLogger
          .info(TAG, " #### postMessage: parse json use gson error #### ");
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Converts the audition JSON into AuditionData. defaultMode and the arrays tempos, times, ticks
   * and singData are required, while metronomeBeatType defaults to 0. A missing required field
   * throws JSONException, which aborts the whole conversion and skips playMidiData.
   */
  private void parseMidiData(String paramsJson) {
    try {
      AuditionData auditionData = new AuditionData();
      ArrayList<AuditionData.TempoData> tempoDataList = new ArrayList<>();
      ArrayList<AuditionData.TimeData> timeDataList = new ArrayList<>();
      ArrayList<AuditionData.MidiData> midiDataList = new ArrayList<>();
      ArrayList<AuditionData.MidiData> singDataList = new ArrayList<>();

      JSONObject jsonObject = new JSONObject(paramsJson);
      int defaultMode = jsonObject.getInt("defaultMode");
      int metronomeBeatType = jsonObject.optInt("metronomeBeatType");
      auditionData.setDefaultMode(defaultMode);
      auditionData.setMetronomeBeatType(metronomeBeatType);
      JSONArray tempos = jsonObject.getJSONArray("tempos");
      JSONArray times = jsonObject.getJSONArray("times");
      JSONArray midis = jsonObject.getJSONArray("ticks");
      JSONArray sings = jsonObject.getJSONArray("singData");
      for (int i = 0; i < tempos.length(); i++) {
        JSONObject tempoJson = tempos.getJSONObject(i);
        AuditionData.TempoData tempoData = new AuditionData.TempoData();
        tempoData.setTempo(tempoJson.getInt("tempo"));
        tempoData.setMeasureId(tempoJson.getInt("measureId"));
        tempoDataList.add(tempoData);
      }

      for (int i = 0; i < times.length(); i++) {
        JSONObject timeJson = times.getJSONObject(i);
        AuditionData.TimeData timeData = new AuditionData.TimeData();
        timeData.setBeats(timeJson.getInt("beats"));
        timeData.setBeatType(timeJson.getInt("beatType"));
        timeData.setMeasureId(timeJson.getInt("measureId"));
        timeDataList.add(timeData);
      }
      // Each end tick is the tick of the last group in array order holding at least one pitched
      // note, not the largest tick. Example: ticks [{tick:0, pitched}, {tick:960, pitched},
      // {tick:1920, rest only}] give sheetEndTick 960. Both values stay 0 when no group has a
      // pitch.
      int sheetEndTick = 0, singEndTick = 0;
      for (int i = 0; i < midis.length(); i++) {
        JSONObject midiJson = midis.getJSONObject(i);
        JSONArray notes = midiJson.getJSONArray("notes");
        ArrayList<AuditionData.MidiData.MidiItem> midiItems = new ArrayList<>();
        AuditionData.MidiData midiData = new AuditionData.MidiData();
        int tick = midiJson.getInt("tick");
        midiData.setTick(tick);

        for (int j = 0; j < notes.length(); j++) {
          JSONObject noteJson = notes.getJSONObject(j);
          AuditionData.MidiData.MidiItem midiItem = new AuditionData.MidiData.MidiItem();
          // Notes without a pitch are skipped, but their group is still added with the remaining
          // items, possibly none, so the group count matches the input.
          if(noteJson.has("pitch")){
            boolean isShake = false;

            // 检查是否存在技巧数组
            if(noteJson.has("technique")) {
              JSONArray techniques = noteJson.getJSONArray("technique");

              for(int k = 0; k < techniques.length(); k++) {
                // Any "shake" entry in the technique array marks the note, and the scan stops at
                // the first match.
                if("shake".equals((String) techniques.get(k))) {
                  isShake = true;
                  break;
                }
              }
            }
            midiItem.setShake(isShake);
            sheetEndTick = tick;

            midiItem.setPitch(noteJson.getInt("pitch"));
            midiItem.setDuration(noteJson.getInt("duration"));
            JSONObject scoreJson = noteJson.getJSONObject("score");
            midiItem.setMeasureId(scoreJson.getInt("measureId"));
            // maxDiff and pitchBends are optional; when absent, their setters are simply not
            // called.
            if(noteJson.has("maxDiff")){
              midiItem.setMaxDiff(noteJson.getInt("maxDiff"));
            }
            if(noteJson.has("pitchBends")){
              JSONArray pitchBendx = noteJson.getJSONArray("pitchBends");
              ArrayList<AuditionData.MidiData.MidiItem.PitchBend> pitchBends = new ArrayList<>();
              for(int k = 0; k < pitchBendx.length(); k++) {
                JSONObject obj = pitchBendx.getJSONObject(k);
                AuditionData.MidiData.MidiItem.PitchBend pitchBend = new AuditionData.MidiData.MidiItem.PitchBend();
                pitchBend.setTick(obj.getInt("tick"));
                pitchBend.setValue(obj.getDouble("value"));
                pitchBends.add(pitchBend);
              }
              midiItem.setPitchBends(pitchBends);
            }
            midiItems.add(midiItem);
          }
        }
        midiData.setMidiItems(midiItems);
        midiDataList.add(midiData);
      }

      for (int i = 0; i < sings.length(); i++) {
        JSONObject singJson = sings.getJSONObject(i);
        JSONArray notes = singJson.getJSONArray("notes");
        ArrayList<AuditionData.MidiData.MidiItem> midiItems = new ArrayList<>();
        AuditionData.MidiData midiData = new AuditionData.MidiData();
        int tick = singJson.getInt("tick");
        midiData.setTick(tick);

        for (int j = 0; j < notes.length(); j++) {
          JSONObject singJson1 = notes.getJSONObject(j);
          AuditionData.MidiData.MidiItem midiItem = new AuditionData.MidiData.MidiItem();
          if(singJson1.has("pitch")){
            singEndTick = tick;
            midiItem.setPitch(singJson1.getInt("pitch"));
            midiItem.setDuration(singJson1.getInt("duration"));
            midiItem.setMeasureId(singJson1.getJSONObject("score").getInt("measureId"));
            // Sing notes additionally require alter, and carry no technique, maxDiff or pitch
            // bends.
            midiItem.setAlter(singJson1.getInt("alter"));
            midiItems.add(midiItem);

          }
        }
        midiData.setMidiItems(midiItems);
        singDataList.add(midiData);
      }
      auditionData.setTempoDataList(tempoDataList);
      auditionData.setTimeDataList(timeDataList);
      auditionData.setMidiDataList(midiDataList);
      auditionData.setSingDataList(singDataList);
      // The listener receives the sheet and sing end ticks computed above, together with the
      // assembled data.
      jsCall.playMidiData(auditionData, sheetEndTick, singEndTick);

    } catch (JSONException e) {
      e.printStackTrace();
    }

  }


  /**
   * Writes to the auto-test log: a non-empty logInfo wins; otherwise the bean list is formatted,
   * and nothing is written when that list is null or empty.
   */
  private void autoTestInfo(List<AutoTestInfo.ResultBean> resultBeanList, String logInfo) {
    if (TextUtils.isEmpty(logInfo)) {
      String resultString = resultBeanToString(resultBeanList);
      if (!TextUtils.isEmpty(resultString)) {
        FileLogger.debug("autoTestLog", resultString);
      }
    } else {
      FileLogger.debug("autoTestLog", logInfo);

    }
  }

  /**
   * Builds "[a, b, c]" from each bean's toString. Example: beans A and B give "[A, B]". A null or
   * empty list returns "" rather than "[]", which lets autoTestInfo skip logging.
   */
  private String resultBeanToString(List<AutoTestInfo.ResultBean> resultBeanList) {
    if (resultBeanList == null) {
      return "";
    }
    int lastIndex = resultBeanList.size() - 1;
    if (lastIndex == -1) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    sb.append('[');
    // The loop has no condition and ends only by returning at lastIndex, which exists because the
    // size was checked above.
    for (int i = 0; ; i++) {
      sb.append(resultBeanList.get(i).toString());
      if (i == lastIndex) {
        return sb.append(']').toString();
      }
      sb.append(", ");
    }
  }

  /**
   * Implemented by the host screen; doNormalAction calls one method per page key, on the main
   * thread, while getMusicType and isDirectMode are queried when a Tracker is created.
   */
  public interface JsCallListener {

    void getNativeInitialData(CallJsResultArgs argsResult);

    void getRecordUrl(CallJsResultArgs argsResult, String specMessage);

    void startRecord(CallJsResultArgs argsResult);

    void endRecord(CallJsResultArgs argsResult);

    void evaluateScore(CallJsResultArgs argsResult);

    void playVoice(CallJsResultArgs argsResult);

    void handleExtra(String rawMessage);

    void onSkipNote(String tick);

    void postBack(String argsJson);

    void goSetting();

    void pauseRecord(CallJsResultArgs argsResult);

    void resumeRecord(CallJsResultArgs argsResult);

    void reLogin(String args);

    void trackWithProperties(JSONObject jsonObject);

    void postClassId(ClassIdResultArgs args);

    void sendMidi(MIDIEventBean eventBean);

    void getReceiveMode(CallJsResultArgs argsResult);

    void requestBluetoothPermission(CallJsResultArgs argsResult);

    void setReceiveMode(CallJsResultArgs argsResult);

    void startBluetoothReceive();

    void receiveBluetoothEnd();

    void setPianoLights(CallJsResultArgs argsResult);

    void goBleSetting();

    void trackEnterClassRoom(JSONObject jsonO);

    void getCollectVoiceStatus(CallJsResultArgs argsResult);

    /**
     * sheetEndTick and singEndTick are the last pitched group ticks computed in parseMidiData.
     */
    void playMidiData(AuditionData auditionData, int sheetEndTick, int singEndTick);

    void stopMidi();

    void pauseMidi();

    void resumeMidi();

    void updateMidiTempo(String midiJson);

    void startMetronome(String midiJson);

    void stopMetronome();

    void updateMetronome(String midiJson);

    void updateMidiMode(String midiJson);

    void saveGuide(String midiJson);

    boolean isDirectMode();

    int getMusicType();

    void playVideo(CallJsResultArgs argsResult);

    void stopVideo(String method);

    void getVideoTime(CallJsResultArgs argsResult);

    void videoEnded(String method);

    void checkX5Loaded(CallJsResultArgs argsResult);

    void playPreBeat(PreBeatEventBean preBeatEvent);//播放按拍预备节拍

    void stopPreBeat();//停止预备节拍

    void skipToClassroom(LinkedTreeMap params, int key);

    void shareMiniProgram(String argsResult);

    void saveImage(ShareBean bean);

    void shareCard(ShareBean bean);

    void shareImage(ShareBean bean);

    void skipToTuner(String argsResult);

    void playTts(String argsResult);

  }

  /**
   * Should be set before a score message arrives, since postMusicSheetParsingResult passes this
   * path to ModelLoader when loading an engine.
   */
  public void setModelPath(String modelPath) {
    this.modelPath = modelPath;
  }

  /**
   * Returns the current decryption key, which may have been rebuilt during decryption if it was
   * empty.
   */
  public String getParam() {
    return param;
  }

}
