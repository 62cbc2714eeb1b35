/*
 * Detects the pitch of sounded notes from the microphone and reports where each lies within that
 * note's frequency intervals. startDetectWithSampleRate applies parameters, optionally rotates the
 * save file, and builds a recorder that calls back into this object. Each buffer then passes
 * through processAudio, which lazily initialises PianoTuner and finds a frequency and pitch. It
 * filters them by range and instrument type and turns the detected frequency into status and
 * progress through computePitchProgress. Results reach the FreqListener on whichever thread
 * delivers the buffer. With saving enabled, frames that have a nonzero frequency are collected and
 * written as JSON when detection stops.
 */
package com.renratra.pnlclass.specx;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.renratra.pnlclass.melspec.PianoChecker;
import com.renratra.pnlclass.melspec.PianoTuner;
import com.renratra.pnlclass.specx.bean.PitchFreqResult;
import com.renratra.pnlclass.specx.recorder.PianoAudioRecorder;
import com.renratra.pnlclass.specx.recorder.AudioRecorder.StatusCallback;
import com.renratra.pnlclass.specx.recorder.RecorderCallback;
import com.renratra.pnlclass.specx.diagnostics.AsyncFileWriter;
import com.renratra.pnlclass.specx.diagnostics.TraceLogger;
import com.renratra.pnlclass.specx.writer.SegmentRecorder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PianoFreqDetectManager implements RecorderCallback{

    /**
     * Shared instance; getInstanceWithMode overwrites instrumentType on every call, so the latest
     * mode applies to all holders.
     */
    private static PianoFreqDetectManager instance;
    private final Context appContext;
    private FreqListener callback;
    private PianoAudioRecorder recorder;
    /**
     * For type 1 a region from 1 to 7, for type 4 a pitch number from 21 to 108; it stays 0 until
     * setPitchArea runs.
     */
    private @IntRange(from = 1, to = 108) int pitchArea;
    /**
     * Only positive values are sent to PianoTuner, both in setParams and after each init.
     */
    private int     silentLimit = 0;
    private int detectMode = DetectMode.DetectSimple.value;
    private int fftMethod = FftMethod.Normal.value;
    private boolean detecting;
    /**
     * Guarded by its own monitor: filled from buffer callbacks, copied by saveFreqAsync and
     * cleared by backupRecordFile.
     */
    private final List<FreqData> freqDataList = new ArrayList<>();
    private boolean saveEnabled = false;
    private Gson gson;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MM-dd HH:mm:ss:SSS");
    /**
     * When true, reported pitches are shifted down by 21, e.g. 60 becomes 39.
     */
    private boolean zeroBasedPitch = false;
    /**
     * Values 1 and 4 select separate tuner paths; other values skip the range setup in
     * setPitchArea.
     */
    private int instrumentType;

    public boolean isDetecting() {
        return detecting;
    }

    private PianoFreqDetectManager(Context context, int type) {
        this.appContext = context.getApplicationContext();
        this.instrumentType = type;
    }

    public static PianoFreqDetectManager getInstance(Context context) {
        return getInstanceWithMode(context, 1);
    }

    private void initTuner(int frameSize) {
        // A nonzero result means the tuner is already set up, so init runs only while it reports
        // 0.
        int init = PianoTuner.isInited();
        if (init != 0) {
            return;
        }
        int sampleRate = 44100;
        if (recorder != null) {
            sampleRate = recorder.getSampleRate();
        }
        // Type 4 always uses Normal; otherwise a pitchArea up to 5, including an unset 0, uses
        // Normal and 6 or 7 uses Highest.
        int fftMethod = this.instrumentType == 4 ? FftMethod.Normal.value : (this.pitchArea <= 5 ? FftMethod.Normal : FftMethod.Highest).value;
        PianoTuner.init(sampleRate,
                frameSize,
                detectMode,
                fftMethod);

        if (silentLimit > 0) {
            PianoTuner.setSilentThreshold(silentLimit);
        }
    }

    private File getRecordFile() {
        // External cache when WRITE_EXTERNAL_STORAGE is granted, else internal cache, with the
        // same file name in both.
        boolean hasWriteStorage = (ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
        if (hasWriteStorage) {
            return new File(appContext.getExternalCacheDir(), "piano_freq.txt");
        } else {
            return new File(appContext.getCacheDir(), "piano_freq.txt");
        }

    }

    private void resetFftMethod(){
        this.fftMethod = FftMethod.Normal.value;
    }

    private void backupRecordFile() {
        // Clearing first makes the new session's save hold only its own frames.
        synchronized (freqDataList) {
            freqDataList.clear();
        }
        File oldFile = getRecordFile();
        if (oldFile.exists()) {
            // The old file gets a timestamp suffix, so each session writes to a fresh
            // piano_freq.txt.
            oldFile.renameTo(new File(oldFile.getParentFile(), "piano_freq-" + dateFormat.format(new Date())));
        }
    }

    private void saveFreqAsync() {
        final List<FreqData> snapshot;
        // A snapshot taken under the lock keeps frames added during serialisation out of the copy
        // being written.
        synchronized (freqDataList) {
            snapshot = new ArrayList<>(freqDataList);
        }
        // JSON is built on the io scheduler and appended from the main thread; errors are only
        // printed.
        Observable.create(emitter -> {
                    if (gson == null) {
                        gson = new Gson();
                    }
                    String json;
                    try {
                        json = gson.toJson(snapshot);
                        emitter.onNext(json);
                        emitter.onComplete();
                    } catch (Exception e) {
                        emitter.onError(e);
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> saveFreqJson((String) json),
                        throwable -> ((Throwable) throwable).printStackTrace());
    }

    public void setSaveEnabled(boolean enabled) {
        saveEnabled = enabled;
    }

    public void stopFreqAction() {
        TraceLogger.logInfo("PianoFreqDetectManager", "PianoFreqManager: stopFreqAction");
        // fftMethod is reset only when a recorder existed; detecting is cleared either way.
        if (recorder != null) {
            resetFftMethod();
            recorder.release();
            recorder = null;
        }
        detecting = false;
        // Saving starts after the recorder is released, so no new frames join the snapshot.
        if (saveEnabled) {
            saveFreqAsync();
        }
    }

    public static PianoFreqDetectManager getInstanceWithMode(Context context, int mode) {
        if (instance == null) {
            synchronized (SegmentRecorder.class) {
                if (instance == null) {
                    instance = new PianoFreqDetectManager(context, mode);
                }
            }
        }
        // Runs even for an existing instance, so the mode argument always replaces the type.
        instance.instrumentType = mode;
        return instance;
    }

    public void setPitchArea(@IntRange(from = 1, to = 108) int pitchArea) {
        // Repeating the current value returns early without resetting the tuner.
        if (this.pitchArea == pitchArea) {
            return;
        }
        if (instrumentType == 1) {
            // For type 1 the reset and the store happen before the range check, so both have
            // already taken effect when an out-of-range value throws.
            PianoTuner.reset();
        }
        this.pitchArea = pitchArea;
        if (instrumentType == 1) {
            if (pitchArea < 1 || pitchArea > 7) {
                throw new IndexOutOfBoundsException("pitchArea range is 1-7");
            }
            PianoTuner.initSoundArea(pitchArea - 1);//这里设置区域值,传0-6
        } else if (instrumentType == 4) {
            // For type 4 the value is the pitch itself and is passed through unchanged.
            if (pitchArea < 21 || pitchArea > 108) {
                throw new IndexOutOfBoundsException("pitchArea range is 21-108");
            }
            PianoTuner.initStringsPitch(pitchArea);
        }
    }

    @Override
    public void onBuffer(short[] buffer, int bufferSize, int offset, PianoChecker paramChecker) {
        processAudio(buffer, bufferSize);
    }

    private void saveFreqJson(String json) {
        AsyncFileWriter.appendToFile(json, getRecordFile());
    }

    public interface FreqListener {

        void onStatus(int status);

        void onResult(PitchFreqResult result);

        void onError(String message);

        void onDetecting(boolean start);

        void onDebug(String message);
    }

    /**
     * Integer codes handed to PianoTuner as the detect mode.
     */
    public enum DetectMode {

        DetectSimple(0),
        DetectMore(1);
        int value;

        DetectMode(int value) {
            this.value = value;
        }
    }

    /**
     * FFT method codes; initTuner chooses between Normal and Highest.
     */
    public enum FftMethod {

        Normal(0),
        Highest(1),
        Lowest(2);

        int value;

        FftMethod(int value) {
            this.value = value;
        }
    }

    public void setRecordListener(StatusCallback callback) {
        // Restarts capture on the existing recorder with a new status callback; it does nothing
        // without a recorder and leaves detecting unchanged.
        if (recorder != null) {
            recorder.startRecording(appContext, callback);
        }
    }

    public void pauseRecorder() {
        // Stops capture but keeps the recorder and the detecting flag, unlike stopFreqAction.
        if (recorder != null) {
            recorder.stopRecording();
        }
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

    private void logDebug(String message) {
        // Debug text reaches onDebug only while saving is enabled and a listener is set.
        if (saveEnabled && callback != null) {
            callback.onDebug(message);
        }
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
    public void onVoiceChanged(boolean start) {
        if (callback != null) {
            callback.onDetecting(start);
        }

    }

    /**
     * 设置频率和指针的映射表
     */
    public void setConfig(float[][] freqTable, int[][] indexTable) {
        // Accepts only 88×7 frequency and 88×6 index tables, checking the first row only; anything
        // else returns without touching the tuner.
        if (freqTable == null || freqTable.length != 88 || freqTable[0].length != 7
                || indexTable == null || indexTable.length != 88 || indexTable[0].length != 6) {
            return;
        }
        PianoTuner.setConfig(freqTable, indexTable);
    }

    public void startDetect(FreqListener listener, StatusCallback statusCallback) {
        // An empty map means detectMode 0 and no silent limit change.
        startDetectWithParams(new HashMap<>(), listener, statusCallback);
    }

    public void startDetectWithParams(Map<String, Object> params, FreqListener callback, StatusCallback statusCallback) {
        startDetectWithSampleRate(params, 44100, callback, statusCallback);
    }

    public void startDetectWithSampleRate(Map<String, Object> params, int sampleRate, FreqListener callback, StatusCallback statusCallback) {
        this.callback = callback;
        // Params and save-file rotation come before startRecorder, so the first buffers see the
        // new detect mode and an empty save list.
        resetFftMethod();
        detecting = false;
        setParams(params);
        if (saveEnabled) {
            backupRecordFile();
        }
        startRecorder(appContext, sampleRate, statusCallback);
        TraceLogger.logInfo("PianoFreqDetectManager", "PianoFreqManager: startFreqAction ");
    }

    public void setParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>(0);
        }

        resetFftMethod();

        if (params.containsKey("silentLimit")) {
            // Values are parsed from their string form, so numbers and numeric strings both work;
            // anything else throws NumberFormatException.
            silentLimit = Integer.parseInt(params.get("silentLimit").toString());
            if (silentLimit > 0) {
                PianoTuner.setSilentThreshold(silentLimit);
            }
        }
        // Falls back to DetectSimple on every call that lacks the key, and is sent to the tuner
        // each time.
        detectMode = DetectMode.DetectSimple.value;
        if (params.containsKey("detectMode")) {
            detectMode = Integer.parseInt(params.get("detectMode").toString());
        }
        PianoTuner.setDetectMode(detectMode);
        if (params.containsKey("fftMethod")) {
            fftMethod = Integer.parseInt(params.get("fftMethod").toString());
        }
    }

    private void processAudio(short[] buffer, int bufferSize) {
        // Tuner frame size is four times the delivered length, e.g. 4096 gives 16384.
        initTuner(bufferSize * 4);
        final float[] data = toFloatArray(buffer);

        final float freq = PianoTuner.getFreq(data, data.length);

        // Zero means nothing was detected; such frames are neither saved nor reported.
        if (freq == 0) {
            return;
        }
        if (saveEnabled) {
            // Buffers are saved before pitch filtering, so frames later rejected by range still
            // appear in the save.
            saveFreqData(buffer, freq, pitchArea);
        }

        final int pitch = PianoTuner.getPitch(freq);

        // For type 4, PCM goes to SetVolumeData only when the detected pitch equals the chosen
        // pitchArea.
        if (instrumentType == 4 && pitchArea == pitch) {
            PianoTuner.SetVolumeData(data, data.length);//设置周期数据，传入PCM数据和长度
        }

        int minPitch = 21;
        int maxPitch = 108;
        boolean validRange = true;
        if (pitch < minPitch || pitch > maxPitch) {
            validRange = false;
        }
        if (!validRange) {
            return;
        }
        // Type 4 accepts only pitches 34 to 92.
        if (instrumentType == 4 && (pitch <= 33 || pitch >= 93)) {
            return;
        }
        final float detectFreq = PianoTuner.getDetectFreq(pitch, freq);
        // A negative value is logged as an error and a zero value with the live frequency; both
        // end the frame without a result.
        if (detectFreq < 0) {
            logDebug("getDetectFreq: onError:" + detectFreq);
            return;
        }
        if (detectFreq == 0) {
            logDebug("getDetectFreq return zero.Freq:" + freq + " detectFreq:" + detectFreq + ",pitch:" + pitch);
            return;
        }
        logDebug("pitch: " + pitch + " detectFreq: " + detectFreq);

        final PitchProgress pitchProgress = computePitchProgress(pitch, detectFreq);
        int status = pitchProgress.status;
        float progress = pitchProgress.progress;
        float indexProgress = pitchProgress.indexProgress;

        PitchFreqResult result = new PitchFreqResult();
        result.setPitch((zeroBasedPitch ? pitch - minPitch : pitch));
        result.setFreq(detectFreq);
        result.setStatus(status);
        result.setProgress(progress);
        result.setIndexProgress(indexProgress);
        notifyResult(result);
        // Status 3 is the default for frequencies outside every segment.
        if (status == -1 || status == 3) {
            logDebug("status:" + status + ",progress:" + progress + ",indexProgress:" + indexProgress
                    + ",detectFreq:" + detectFreq + ",liveFreq:" + freq);
        }
    }

    private void saveFreqData(short[] buffer, float freq, int pitchArea) {
        FreqData data = new FreqData();
        // The index is zero-based, so an unset pitchArea of 0 gives -1.
        data.setIndex(pitchArea - 1);
        data.setSamples(buffer);
        synchronized (freqDataList) {
            freqDataList.add(data);
        }
    }

    private void notifyResult(PitchFreqResult result) {
        // A local copy makes the null check and the call see the same listener even if the field
        // changes between them.
        FreqListener callback = this.callback;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private float[] toFloatArray(short[] data) {
        float[] arr = new float[data.length];
        for (int i = 0; i < data.length; i++) {
            arr[i] = (float) data[i];
        }
        return arr;
    }

    private void startRecorder(Context context, int sampleRate, StatusCallback statusCallback) {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (instrumentType == 1) {
            PianoTuner.reset();
        }
        recorder = new PianoAudioRecorder.RecorderBuilder().build();
        recorder.setFrameSize(4096);
        recorder.setSampleRate(sampleRate);
        recorder.setListener(this);
        // Status and count are forwarded unchanged; status 1 sets detecting and any other status
        // clears it.
        recorder.startRecordingToFile(context, "", 0, (status, count) -> {
            if (statusCallback != null) {
                statusCallback.onStatus(status, count);
            }
            if (status == 1) {
                detecting = true;
            } else {
                detecting = false;
            }
        });
    }

    /**
     * Finds the interval segment holding detectFreq and turns it into a status code, overall
     * progress and in-segment progress.
     */
    private PitchProgress computePitchProgress(int pitch, float detectFreq) {
        int status = 3;
        float progress = -1.0f;//-1.0f表示不做处理
        float indexProgress = -1.0f;
        // Interval rows start at pitch 21, e.g. pitch 60 reads row 39.
        final int starting_point = pitch - 21;
        try {
            float[] minFreq = new float[2];
            float[] maxFreq = new float[2];
            final float[][] pitchSFreqInterval = PianoTuner.getPitchSFreqInterval(starting_point, 1);
            final float[] interval = pitchSFreqInterval[0];
            int index = -1;
            // The first closed segment that matches wins, so a value on a shared boundary goes to
            // the lower segment.
            for (int i = 0; i < interval.length - 1; i++) {
                if (detectFreq >= interval[i] && detectFreq <= interval[i + 1]) {
                    index = i;
                    break;
                }
            }
            // values used when the frequency lies outside every interval
            int outOfRangeStatus = 3;
            float outOfRangeProgress = -1.0f;
            // Only type 4 clamps: below the first boundary gives status 4 with progress 0, above
            // the last gives status 5 with progress 1; other types keep status 3 and -1.
            if (instrumentType == 4 && index == -1) {
                if (detectFreq < interval[0]) {
                    outOfRangeStatus = PIANO_STATUS_MAP[0];
                    outOfRangeProgress = 0;
                    indexProgress = 0;
                } else if (detectFreq > interval[interval.length - 1]) {
                    outOfRangeStatus = PIANO_STATUS_MAP[5];
                    outOfRangeProgress = 1;
                    indexProgress = 1;
                }
            }
            // Indexes beyond the six status entries fall to the out-of-range branch; seven
            // boundaries give segments 0 to 5.
            if (index >= 0 && index < PIANO_STATUS_MAP.length) {
                minFreq[0] = interval[index];
                maxFreq[0] = interval[index + 1];
                if (index >= interval.length - 1) {
                    minFreq[0] = interval[interval.length - 2];
                    maxFreq[0] = interval[interval.length - 1];
                }
                // Each segment gets an equal share of overall progress, whatever its width in
                // hertz.
                float perStage = 1.0f / (interval.length - 1);
                //偏移
                float startStage = perStage * index;
                float subStage = detectFreq - minFreq[0];
                float maxSubStage = maxFreq[0] - minFreq[0];
                indexProgress = subStage / maxSubStage;
                // Segments 2 and 3 share one scale, 0 to 0.5 and 0.5 to 1. With seven boundaries
                // and a frequency 40% into segment 3, indexProgress is 0.7, progress is 3/6 +
                // 0.4/6 ≈ 0.567 and status is 0.
                if (index == 2) {
                    indexProgress = indexProgress / 2.0f;
                } else if (index == 3) {
                    indexProgress = indexProgress / 2.0f + 0.5f;
                }
                progress = startStage + subStage / maxSubStage / (interval.length - 1);
                // This linear position over the full span differs from progress whenever segments
                // have unequal widths; the mismatch is only logged.
                float percent = (detectFreq - interval[0]) / (interval[interval.length - 1] - interval[0]);
                if (percent != progress) {
                    logDebug(String.format("getPitchProgress not equals percent:%f1,avgPercent:%f1", progress, percent));
                }
                status = PIANO_STATUS_MAP[index];
            } else {
                status = outOfRangeStatus;
                progress = outOfRangeProgress;
            }
            logDebug("getPitchSFreqInterval: " + formatFloats(interval) + ",starting_point:" + starting_point +
                    ",freq:" + detectFreq + ",status:" + status + ",progress:" + progress + ",indexProgress:" + indexProgress);
        } catch (Exception e) {
            // On any exception the values reached so far are returned, starting from status 3 and
            // progress -1.
            e.printStackTrace();
        }
        PitchProgress result = new PitchProgress();
        result.status = status;
        result.progress = progress;
        result.indexProgress = indexProgress;
        return result;
    }

    /**
     * Like Arrays.toString but with ten decimal places; null gives "null" and an empty array "[]".
     */
    private static String formatFloats(float[] array) {
        DecimalFormat df = new DecimalFormat("###0.0000000000");
        if (array == null)
            return "null";
        int iMax = array.length - 1;
        if (iMax == -1)
            return "[]";

        StringBuilder b = new StringBuilder();
        b.append('[');
        for (int i = 0; ; i++) {
            b.append(df.format(array[i]));
            if (i == iMax)
                return b.append(']').toString();
            b.append(", ");
        }
    }

    /**
     * Status per segment 0 to 5; segments 2 and 3 both map to 0, and entries 0 and 5 double as the
     * type 4 out-of-range codes.
     */
    private final static int[] PIANO_STATUS_MAP = new int[]{
            4,
            1,
            0,
            0,
            2,
            5,
    };

    private class PitchProgress {

        private int                 status;
        private float               progress;
        private float               indexProgress;
    }
}
