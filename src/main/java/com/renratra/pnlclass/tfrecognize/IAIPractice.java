/*
 * Merges the recognition view callbacks, the JavaScript-call listener and lifecycle observation
 * into one contract. It adds members for attaching a WebView, setting and returning an
 * IRecognizer, sending results to the page through callJs, audio files, readiness and capture
 * state, and algorithm logs.
 */
package com.renratra.pnlclass.tfrecognize;

import androidx.lifecycle.LifecycleObserver;

import com.renratra.pnlclass.bean.CallJsResultArgs;
import com.tencent.smtt.sdk.WebView;

import app.classroom.web.RecognizeJsInterface;

import java.io.File;
import java.util.ArrayList;

public interface IAIPractice extends RecognizeContract$View, RecognizeJsInterface.JsCallListener, LifecycleObserver {

    void uploadAlgorithmLog();

    Object getRequestTag();

    void toggleAlgorithmLog();

    String getModelPath();

    void setRecognizer(IRecognizer recognizer);

    void attachWebView(WebView webView);

    void onJsEvent(String eventName, String data);

    boolean isReady();

    void callJs(CallJsResultArgs args);

    void onPracticeFinished();

    boolean isCapturing();

    ArrayList<File> getAudioFiles();

    void prepare();

    IRecognizer getResult();
}
