/*
 * Drives recording for a recognizer session on top of SpecXRecordManager and relays recorder
 * events such as exceptions, stats, states, timings and buffers to RecordEventReporter, with
 * itself as the source. startRecognition waits 200 ms on the main thread, then clears the track
 * list, reports status 1 to the caller and starts recording with this object as the listener.
 * stopRecording pauses the recorder, setCallback resumes it, getRecordFile stops it and returns
 * the file, and onDestroy cancels a pending start before stopping and releasing it. A finished
 * file goes to the host view through onFile.
 */
package com.renratra.pnlclass.tfrecognize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renratra.pnlclass.bean.TrackBean;
import com.renratra.pnlclass.specx.SpecXRecordManager;
import com.renratra.pnlclass.specx.recorder.AudioRecorder;
import com.renratra.pnlclass.specx.recorder.RecordEventListener;
import com.renratra.pnlclass.specx.recorder.RecordEventReporter;
import com.renratra.pnlclass.tflitetools.throwable.ThrowableUtils;

import lib.utils.core.log.FileLogger;
import app.flags.FeatureFlags;
import app.classroom.web.RecognizeJsInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BaseRecognizer implements IRecognizer, RecordEventListener {
    /**
     * Obtained from SpecXRecordManager.getInstance rather than built here; start, pause, resume,
     * stop and release all go through it.
     */
    protected final SpecXRecordManager recorder;
    /**
     * The application context is kept instead of the one passed in, so a recognizer that is held
     * on to does not keep an Activity alive.
     */
    protected final Context appContext;
    /**
     * Recreated empty at each start; null before the first start, after onDestroy and after a
     * failed serialization, which getTrackJson treats like an empty list.
     */
    private ArrayList<TrackBean> tracks;
    /**
     * Passed unchanged as the second argument of startRecord.
     */
    protected final int mode;
    protected IAIPractice view;
    /**
     * Main-looper handler for the delayed start; onDestroy clears it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BaseRecognizer(Context context, IAIPractice host, int mode) {
        this.appContext = context.getApplicationContext();
        this.view = host;
        recorder = SpecXRecordManager.getInstance(context);
        this.mode = mode;
    }

    @Override
    public void setCallback(AudioRecorder.StatusCallback callback) {
        if (recorder != null) {
            recorder.resume(callback);
        }
    }

    @Override
    public void prepare() {

    }


    @Override
    public void startRecognition(AudioRecorder.StatusCallback callback) {
        // The start runs 200 ms later on the main thread; if onDestroy comes first,
        // removeCallbacksAndMessages drops it, so recording does not begin after destruction.
        mainHandler.postDelayed(() -> {
            tracks = new ArrayList<>();
            if (callback != null) {
                // The caller sees status 1 before startRecord is issued.
                callback.onStatus(1, "");
            }
            // The first argument is 1 when FeatureFlags.isAvailable is true, else 0; this object
            // is registered to receive recorder events.
            recorder.startRecord(FeatureFlags.isAvailable(appContext) ? 1 : 0, mode, 1, 1, this, null, null, null);
        }, 200);
    }

    @Override
    public void stopRecording() {
        if (recorder != null) {
            recorder.pause();
        }
    }

    @Override
    public String getTrackJson() {
        if (tracks == null || tracks.size() <= 0) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < tracks.size(); i++) {
                JSONArray itemArr = new JSONArray();
                TrackBean track = tracks.get(i);
                itemArr.put(track.pitch);
                itemArr.put(track.indice);
                itemArr.put(track.duration);
                jsonArray.put(itemArr);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            FileLogger.debug("MidiProcess",ThrowableUtils.describeRootCause(e));
            tracks = null;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancels the delayed start first, so a start posted less than 200 ms ago cannot run after
        // the recorder is released.
        mainHandler.removeCallbacksAndMessages(null);
        if (recorder != null) {
            recorder.stopRecord();
            recorder.release();
        }
        this.tracks = null;
    }

    @Override
    public void onFile(File file) {
        if (view != null) {
            view.onFile(file);
        }
    }

    @Override
    public File getRecordFile() {
        return recorder != null ? recorder.stopRecord() : null;
    }

    @Override
    public void onResult2(RecognizeJsInterface.ScriptCallback callback, String evt, String data) {
    }

    @Override
    public void onSpectrum(long ms, float[][] spectrum, long a, long b, long c, long[] d) {
    }

    /**
     * This and the callbacks below forward their arguments unchanged to RecordEventReporter,
     * passing this recognizer as the source.
     */
    @Override
    public void onException(Throwable throwable) {

        RecordEventReporter.reportException(this,throwable);
    }

    @Override
    public void onFileList(List<String> files, int count) {
        RecordEventReporter.reportFileList(this,files, count);
    }

    @Override
    public void onStats(long processed, long frames, long dropped, long duration, long errors) {
        RecordEventReporter.reportStats(this,processed, frames, dropped, duration, errors);
    }

    @Override
    public void onFlag(boolean data) {
        RecordEventReporter.reportFlag(this,data);
    }

    @Override
    public void onState(int code) {
        RecordEventReporter.reportCode(this,code);
    }

    @Override
    public void onStateMessage(int code, String message) {
        RecordEventReporter.reportCodeMessage(this,code, message);
    }
    @Override
    public void onError(String text) {
        RecordEventReporter.reportMessage(this,text);

    }
    @Override
    public void onTiming(long ms, long v1) {
        RecordEventReporter.reportTiming(this,ms, v1);
    }

    @Override
    public void onBuffer(short[] data, int count) {
        RecordEventReporter.reportBuffer(this,data, count);
    }

    @Override
    public long getDuration(File file) {
        return 0;
    }

    @Override
    public void onDuration(long durationMs, long result) {
        RecordEventReporter.reportDuration(this,durationMs, result);

    }
    @Override
    public void reset() {
    }
}
