/*
 * Listens for a central C on the microphone and reports how a calibration advances.
 * startWithSampleRate builds a recorder whose listener hands each frame to processAudio.
 * processAudio lazily creates the PianoCentralCAdjust, converts the samples to floats and asks it
 * for a central-C check. Once the recorder reports status 1, the checking flag opens and
 * onCentralC, onProgress and onResult can reach the callback; progress and results are posted to
 * the main thread. release() drops the adjuster, callback and recorder, and a registered
 * lifecycle's destruction also triggers it.
 */
package com.renratra.pnlclass.specx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.renratra.pnlclass.melspec.PianoCentralCAdjust;
import com.renratra.pnlclass.melspec.PianoChecker;
import com.renratra.pnlclass.specx.writer.SegmentRecorder;
import com.renratra.pnlclass.specx.recorder.PianoAudioRecorder;
import com.renratra.pnlclass.specx.recorder.RecorderCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class PianoCheckerManager implements LifecycleObserver {

    /**
     * One process-wide instance; the context passed to later getInstance calls is ignored.
     */
    private static PianoCheckerManager instance;
    private final Context appContext;
    private PianoCheckerCallback callback;
    private PianoAudioRecorder recorder;
    private PianoCentralCAdjust            centralCAdjust;
    /**
     * Set only by the recorder start callback, true for status 1, and cleared by start and
     * release; central-C, progress and result callbacks stay silent while it is false.
     */
    private AtomicBoolean               checking = new AtomicBoolean(false);
    /**
     * Offsets cached when no adjuster existed yet, applied at the next creation in initChecker.
     */
    private int[] centralCOffsets;
    private CheckerConfig config;
    private final Handler mainHandler = new Handler(
            Looper.getMainLooper());

    private PianoCheckerManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public boolean isChecking() {
        return checking.get();
    }

    public void pauseRecorder(){
        if (recorder != null) {
            recorder.stopRecording();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onOwnerDestroy(LifecycleOwner owner) {
        // Unregistering first stops this singleton from getting more events from an owner that is
        // going away.
        owner.getLifecycle().removeObserver(this);
        release();
    }

    public void release() {
        checking.set(false);
        centralCAdjust = null;
        callback = null;
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public static PianoCheckerManager getInstance(Context context) {
        if (instance == null) {
            // The SegmentRecorder class is the lock, shared with PianoFreqDetectManager, so both
            // singletons serialise creation on one monitor.
            synchronized (SegmentRecorder.class) {
                if (instance == null) {
                    instance = new PianoCheckerManager(context);
                }
            }
        }
        return instance;
    }

    public int getErrorCode() {
        if (centralCAdjust != null) {
            return centralCAdjust.getErrorNumber();
        }
        // -101 means no adjuster exists yet, the same code setCentralCOffsets returns when it only
        // caches.
        return -101;
    }

    private void initChecker(int frameSize) {
        // Builds the adjuster only when it is missing or not initialised, so later frames reuse
        // it; 44100 is assumed when no recorder exists.
        if (centralCAdjust == null || !centralCAdjust.isInit()) {
            int sampleRate = 44100;
            if (recorder != null) {
                sampleRate = recorder.getSampleRate();
            }
            centralCAdjust = new PianoCentralCAdjust(sampleRate, frameSize);
            if (centralCOffsets != null) {
                centralCAdjust.setCentralCOffsetInterval(centralCOffsets);//必须在init之前
            }
            centralCAdjust.init();
            // Tables go in after init(), unlike the offsets; nothing is set while config is null.
            CheckerConfig config = this.config;
            if (config != null) {
                centralCAdjust.setConfig(config.freqTable, config.indexTable);
            }
        }
    }

    private void processAudio(short[] buffer, int bufferSize) {
        // Frame size is four times the delivered length, e.g. 4096 samples give 16384; the first
        // frame after start or release builds the adjuster.
        initChecker(bufferSize * 4);
        if (centralCAdjust == null || !centralCAdjust.isInit() || buffer == null || buffer.length == 0) {
            return;
        }
        try {
            final float[] data = toFloatArray(buffer);
            final int check = centralCAdjust.checkCentralC(data);
            // The raw check goes out on the calling thread, not through runOnMainThread.
            if (callback != null && checking.get()) {
                callback.onCentralC(check);
            }
            // Frames not judged central C end here, so progress and results are read only for
            // matching frames.
            if (!centralCAdjust.isCentralC(check)) {
                return;
            }

            final float progress = centralCAdjust.getCheckingProgress();

            final float scale = centralCAdjust.getScale();
            final int results = centralCAdjust.getResults();

            runOnMainThread(() -> {
                // Callback and checking are re-read when the runnable runs, so a release() in
                // between suppresses delivery.
                if (callback != null && checking.get()) {
                    callback.onProgress(centralCAdjust, progress);
                    // onResult fires only at exactly 1.0f, after that frame's onProgress.
                    if (progress == 1.0f) {
                        callback.onResult(centralCAdjust, scale, results);
                    }
                }
            });

        } catch (Exception e) {
            // Any exception drops the frame; recording continues.
            e.printStackTrace();
        }
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void start(@Nullable Lifecycle lifecycle, PianoCheckerCallback callback, ResultCallback result) {
        startWithSampleRate(lifecycle, 44100,callback,result);
    }


    public void startWithSampleRate(@Nullable Lifecycle lifecycle, int sampleRate, PianoCheckerCallback callback, ResultCallback result) {
        this.callback = callback;
        // With a null lifecycle nothing releases automatically; otherwise ON_DESTROY reaches
        // onOwnerDestroy.
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
        // Stays closed until the new recorder reports status 1.
        checking.set(false);
        startRecorder(appContext, sampleRate, result, callback);
    }

    public void checkEnvironment(ResultCallback result) {
        // Restarts capture on the existing recorder, e.g. after pauseRecorder; without one the
        // result is never called, and checking is left unchanged.
        if (recorder != null) {
            recorder.startRecording(appContext, (status, count) -> {
                if (result != null) {
                    result.onResult(status == 1);
                }
            });
        }
    }

    public int setCentralCOffsets(int[] centralCOffsets) {
        // Forwards and returns the adjuster's code when it exists; otherwise it caches and returns
        // -101.
        if (centralCAdjust != null) {
            return centralCAdjust.setCentralCOffsetInterval(centralCOffsets);
        } else {
            this.centralCOffsets = centralCOffsets;//把值暂时缓存，后面init的时候要用
        }
        return -101;
    }

    private float[] toFloatArray(short[] data) {
        float[] arr = new float[data.length];
        for (int i = 0; i < data.length; i++) {
            // Values are widened unscaled: -32768 becomes -32768.0f.
            arr[i] = data[i];
        }
        return arr;
    }

    private void startRecorder(Context context, int sampleRate, ResultCallback result, PianoCheckerCallback callback) {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        PianoAudioRecorder.RecorderBuilder builder = new PianoAudioRecorder.RecorderBuilder();
        recorder = builder.build();
        recorder.setFrameSize(4096);
        recorder.setSampleRate(sampleRate);
        // The listener keeps this callback, so its error, state and voice events are unaffected by
        // release() clearing the manager's field.
        recorder.setListener(new CheckerListener(callback));
        // Status 1 reports success and opens checking; any other status closes it and reports
        // false.
        recorder.startRecordingToFile(context, "", 0, (status, count) -> {
            if (result != null) {
                result.onResult(status == 1);
            }
            if (status == 1) {
                checking.set(true);
            } else {
                checking.set(false);
            }
        });
    }

    private class CheckerListener implements RecorderCallback {

        private PianoCheckerCallback callback;

        public CheckerListener(PianoCheckerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorMessage(String message) {
            if (callback != null) {
                callback.onError(message);
            }
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onState(int state) {
            if (callback != null) {
                callback.onStatus(state);
            }

        }

        @Override
        public void onDataInfo(int simpleRate, int nfft, int errorNumber) {

        }

        @Override
        public void onBuffer(short[] bytes, int length, int offset, PianoChecker checker) {
            processAudio(bytes, length);
        }

        @Override
        public void onVoiceChanged(boolean start) {
            if (callback != null) {
                callback.onChecking(start);
            }
        }

    }

    private class CheckerConfig {

        float   freqTable[][];
        int     indexTable[][];
    }
}
