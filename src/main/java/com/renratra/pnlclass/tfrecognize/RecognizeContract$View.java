/*
 * Receives recognition output as callbacks: errors, a float[][] result with labelIndexBySort at a
 * timestamp, label lists, recording state, times and ranges, files, text, counts and progress. As
 * a LifecycleOwner it exposes its lifecycle to whatever drives it.
 */
package com.renratra.pnlclass.tfrecognize;

import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.util.List;

/**
 * 识别 MVP 的 View
 */
public interface RecognizeContract$View extends LifecycleOwner {

    void onError(Throwable error);

    void onResults(long currentTimeStamp,
                   float[][] result,
                   long[] labelIndexBySort);

    void onLabels(List<String> timeLabels);

    void onToggle(boolean isRecording);

    void onTime(long millisecond);

    void onRange(long delay, long doingMillis);

    void onFile(File targetFile);

    void onText(String content);

    void onUpdate(long recognizedNum, long speakTime);

    void onProgress(int recognizedNum);
}
