/*
 * Recognizer session contract: start recording with a status callback, stop it, fetch the recorded
 * file and track JSON, handle script results, and release everything with onDestroy.
 */
package com.renratra.pnlclass.tfrecognize;

import app.classroom.web.RecognizeJsInterface;

import com.renratra.pnlclass.specx.recorder.AudioRecorder;

import java.io.File;

public interface IRecognizer {
    void setCallback(AudioRecorder.StatusCallback callback);

    void prepare();

    void startRecognition(AudioRecorder.StatusCallback callback);

    void stopRecording();

    String getTrackJson();

    void onDestroy();


    File getRecordFile();

    void onResult2(RecognizeJsInterface.ScriptCallback callback, String evt, String data);
    long getDuration(File file);
    void reset();
}
