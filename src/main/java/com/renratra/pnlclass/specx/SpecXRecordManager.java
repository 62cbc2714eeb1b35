/*
 * Runs one recording session at a time for the whole app through a lazily created singleton.
 * startRecordWithConfig tears down the previous session, builds a recorder that reports back to
 * this object, and can start a pitch-analysis task fed from a shared SampleBuffer. The recorder
 * callbacks then drive the flow. onDataInfo creates the file writer once the capture format is
 * known. Each onBuffer may pitch-shift the samples, then queues them to the writer, pushes them to
 * the pitch task and forwards the raw buffer to the listener. stopRecord shuts the three workers
 * down behind a shared latch and returns the final file, handing it to the upload thread in
 * rotation mode.
 */
package com.renratra.pnlclass.specx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renratra.pnlclass.melspec.PianoChecker;
import com.renratra.pnlclass.specx.diagnostics.TraceLogger;
import com.renratra.pnlclass.specx.pitch.SpecXTask;
import com.renratra.pnlclass.specx.recorder.AudioRecorder;
import com.renratra.pnlclass.specx.recorder.PianoAudioRecorder;
import com.renratra.pnlclass.specx.recorder.RecordEventListener;
import com.renratra.pnlclass.specx.recorder.RecorderCallback;
import com.renratra.pnlclass.specx.writer.AudioSink;
import com.renratra.pnlclass.specx.writer.RecordWriterFactory;
import com.renratra.pnlclass.specx.writer.WriterThread;

import lib.utils.core.log.FileLogger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SpecXRecordManager implements RecorderCallback {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile SpecXRecordManager sInstance;
    private AudioRecorder recorder;
    private AudioSink writer;

    private File outputFile;
    private final Context appContext;
    private int channels;
    private int bitDepth;
    /**
     * Set true only by onStarted and cleared after every onBuffer, so pushAudio receives true only
     * for the first buffer after capture starts.
     */
    private boolean recording = false;
    SpecXTask pitchTask;
    private RecordEventListener callback;
    private WriterThread writerThread;
    private String encoding;
    private String fileNamePrefix;
    private SampleBuffer sampleBuffer;
    /**
     * True only in the rotation mode chosen in onDataInfo; in that mode stopRecord hands the last
     * file to the upload thread.
     */
    private boolean autoUpload = false;
    private Disposable timerDisposable;
    /**
     * Set by uploadFile; the rotation timer checks it on every tick and ends itself once it is
     * true.
     */
    private boolean finish = false;
    /**
     * Last non-zero value from setGain, applied to the recorder volume at each start;
     * RecordConfig.gain is separate and only reaches the pitch task.
     */
    private float gain = 1f;
    /**
     * Created fresh by each stopRecord and cleared again at its end.
     */
    private CountDownLatch initLatch;

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static SpecXRecordManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SpecXRecordManager.class) {
                if (sInstance == null) {
                    sInstance = new SpecXRecordManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * One count per worker: recorder, pitch task and writer. A null worker is counted down at
     * once, so the await in stopRecord waits only for workers that exist, and with none the count
     * is already zero.
     */
    private void initLatch() {
        initLatch = new CountDownLatch(3);
        if (recorder != null) {
            recorder.setFinishLatch(initLatch);
        } else {
            initLatch.countDown();
        }
        if (pitchTask != null) {
            pitchTask.setQuitLatch(initLatch);
        } else {
            initLatch.countDown();
        }
        if (writer != null) {
            writer.setFinishLatch(initLatch);
        } else {
            initLatch.countDown();
        }
    }

    private SpecXRecordManager(Context context) {
        // The application context is kept so the singleton does not hold on to a shorter-lived
        // context such as an Activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Tears down the previous session: the writer's release stops its thread through getFile, and
     * the rotation timer is cancelled. Nulling the workers makes startRecordWithConfig build fresh
     * ones.
     */
    public void release() {
        if (recorder != null) {
            recorder.destroy();
        }

        if (writer != null) {
            writer.release();
        }

        if (pitchTask != null) {
            pitchTask.onFlag(true);
            pitchTask.release();
        }
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        if (writerThread != null) {
            writerThread.requestStop();
        }
        recorder = null;
        writer = null;
        pitchTask = null;
        recording = false;
        callback = null;
    }

    /**
     * Stops capture and sets the writer's paused flag so its write loop returns; resume reverses
     * both steps.
     */
    public void pause() {
        if (recorder != null) {
            recorder.stopRecording();
        }
        if (writer != null) {
            writer.prepare();
        }
    }

    /**
     * 停止录制
     */
    public File stopRecord() {
        long start = System.currentTimeMillis();
        TraceLogger.logInfo("SpecXRecordManager", ">>> start stopRecord");
        // Must come before the workers are released so each already holds the latch when it
        // finishes; the writer's thread counts it down after closing its stream.
        initLatch();
        // Dropped so the next start creates a new SampleBuffer.
        sampleBuffer = null;
        File resultFile = null;
        if (recorder != null) {
            recorder.release();
        }
        if (writer != null) {
            // getFile marks the writer stopped and posts its final drain; the path comes back at
            // once, before the file is closed.
            resultFile = writer.getFile();
        }
        recording = false;
        if (pitchTask != null) {
            // Sets the pitch task's flag to true, as release() also does; initPitchTask sets it to
            // false before start().
            pitchTask.onFlag(true);
        }
        // Cleared so events that arrive during shutdown are not forwarded.
        callback = null;

        if (initLatch != null) {
            try {
                // Waits up to 500 ms for the three count-downs; the result of await is not
                // checked, so stopping continues after a timeout too.
                initLatch.await(500, TimeUnit.MILLISECONDS);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Only in rotation mode, where the final segment goes to the upload thread like the
        // earlier ones.
        if (autoUpload && resultFile != null) {
            uploadFile(resultFile);
        }
        initLatch = null;
        long count = System.currentTimeMillis() - start;
        TraceLogger.logInfo("SpecXRecordManager", ">>> finish stopRecord :" + count + "ms");
        return resultFile;
    }

    public void setCallback(RecordEventListener callback) {
        this.callback = callback;
    }

    public void setGain(float gain) {
        // Zero is ignored and the previous gain is kept; for example, setGain(0) after
        // setGain(1.5f) leaves 1.5.
        if (gain == 0) {
            return;
        }
        this.gain = gain;
        if (recorder != null) {
            recorder.setVolume(gain);
        }
    }

    /**
     * Wraps the arguments in a RecordConfig and delegates. modelBuffer becomes config.buffer, so
     * passing null skips the pitch task.
     */
    public void startRecord(int sampleRate, int bitDepth, int encoding, float gain, RecordEventListener listener, String fileNamePrefix, ByteBuffer modelBuffer, AudioRecorder.StatusCallback statusCallback) {

        RecordConfig config = new RecordConfig();
        config.setSampleRate(sampleRate);
        config.setChannels(bitDepth);
        config.setBitDepth(encoding);
        config.setGain(gain);
        config.setFileName(fileNamePrefix);
        config.setBuffer(modelBuffer);

        startRecordWithConfig(config, listener, statusCallback);
    }

    private void startFileWriter(int sampleRate, int channelConfig, int sampleBit) {
        File recordDir = RecordStorage.getRecordDir(appContext);
        // outputFile holds the directory, not a file; rotation in onDataInfo opens each new
        // segment in it.
        this.outputFile = recordDir;
        writer = RecordWriterFactory.createWriter(recordDir, fileNamePrefix, sampleBit, sampleRate, channelConfig, encoding);
        // Starts the writer's thread and write loop right away, so samples queued by onBuffer are
        // encoded as they arrive.
        writer.start2();
    }

    /**
     * 开始录制
     */
    public void startRecordWithConfig(@NonNull RecordConfig config, RecordEventListener listener, AudioRecorder.StatusCallback statusCallback) {
        // A start while capture is running only reports status 1 and changes nothing.
        if (recorder != null && recorder.isRecording()) {
            if (statusCallback != null) {
                statusCallback.onStatus(1, "already in recording");
            }
            return;
        }
        // Releasing first leaves recorder null, so a new one is always built below.
        release();
        if (recorder == null) {
            recorder = new PianoAudioRecorder.RecorderBuilder().build();
            // The recorder's callbacks come back to this manager, which fans them out.
            recorder.setListener(this);
            recorder.setVolume(gain);
        }
        if (sampleBuffer == null) {
            sampleBuffer = new SampleBuffer();
        }
        setCallback(listener);
        // Reads channels from this config, so the choice follows the current start.
        channels = config.channels;
        // Exactly 1 channel sets the marker that makes onDataInfo choose rotation-and-upload mode;
        // any other count selects a plain aac writer.
        if (channels == 1) {
            encoding = "";
        } else {
            encoding = "aac";
        }
        bitDepth = config.bitDepth;
        this.fileNamePrefix = config.fileName;
        // Must run before startRecordingToFile, because initPitchTask only sets the task up while
        // the recorder is not yet recording.
        if (config.buffer != null) {
            initPitchTask(sampleBuffer, config.gain, config.buffer, listener);
        }
        recorder.startRecordingToFile(appContext, config.encoding, config.sampleRate, statusCallback);
        if (writerThread != null) {
            writerThread.setListener(listener);
        }
        // Cleared so the rotation timer created for this session keeps ticking.
        finish = false;
    }


    private void initPitchTask(SampleBuffer tfLiteBuffer, float gain, ByteBuffer modelBuffer, RecordEventListener listener) {
        // Sets the label from channels and bitDepth, the gain and the model. A failed loadModel is
        // only logged, and the task is still started.
        if (recorder != null && !recorder.isRecording()) {
            if (pitchTask == null) {
                pitchTask = new SpecXTask(tfLiteBuffer, listener);
            } else {
                pitchTask.setConfig(tfLiteBuffer);
                pitchTask.setListener(listener);
            }
            pitchTask.setTypeLabel(channels, bitDepth);
            pitchTask.setGain(gain);
            boolean isModelOK = pitchTask.loadModel(modelBuffer);
            FileLogger.debug("SpecXRecordManager", "specXTask.initTfModel " + isModelOK);
            pitchTask.onFlag(false);
            pitchTask.start();
        }
    }

    @Override
    public void onStarted() {
        recording = true;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onDataInfo(int sampleRate, int channelConfig, int sampleBit) {
        // Any earlier timer is disposed so at most one rotation timer runs.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        if (!TextUtils.equals(this.encoding, "")) {
            // Direct mode: one writer for the whole session, no timer, and stopRecord returns its
            // file without uploading.
            startFileWriter(sampleRate, channelConfig, sampleBit);
            autoUpload = false;
        } else {
            // Rotation mode: the writer encodes aac, an upload thread starts, and a timer rotates
            // the file every 5 minutes, first 5 minutes after data starts.
            autoUpload = true;
            this.encoding = "aac";
            writerThread = new WriterThread("upload Thread");
            writerThread.startWriter();
            startFileWriter(sampleRate, channelConfig, sampleBit);
            timerDisposable = Observable.interval(5, 5, TimeUnit.MINUTES)
                    .takeWhile(aLong -> {
                        // Runs on each tick before subscribe. Once finish is set, the timer is
                        // disposed and false ends the stream. For example, a stop at 7 minutes
                        // hands segment 2 over in stopRecord, and the 10-minute tick ends the
                        // timer.
                        if (finish) {
                            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                                timerDisposable.dispose();
                            }
                        }
                        return !finish;
                    })
                    .subscribe(aLong -> {
                        //每隔5分钟切换到新的录音文件，并把旧文件交给上传线程
                        if (writer != null) {
                            // Order matters: getRecordedFile pauses the writer and waits for the
                            // close of the current file, open() points the writer at a new file,
                            // and flush() unpauses it.
                            File recordFile = writer.getRecordedFile();
                            writer.open(outputFile, this.encoding);
                            writer.flush();
                            // Zero-length segments, for example when no chunks arrived, are not
                            // queued for upload.
                            if (recordFile.length() > 0) {
                                writerThread.enqueue(recordFile);
                            }
                        }
                    });
        }
    }

    private void uploadFile(File recordFile) {
        // Only in rotation mode: the last non-empty file is queued, the upload thread is asked to
        // stop, and finish ends the timer.
        if (writerThread != null) {
            if (recordFile.length() > 0) {
                writerThread.enqueue(recordFile);
            }
            writerThread.requestStop();
            finish = true;
        }
    }

    @Override
    public void onBuffer(short[] sData, int buffSize, int convertBuff, PianoChecker pianoChecker) {
        // Start time, so pushAudio receives the nanoseconds spent on pitch shifting and queueing
        // to the writer.
        long startExecute = System.nanoTime();
        short[] audioData = applyPitchShift(pianoChecker, sData, buffSize);
        // The writer gets its own copy. The pitch task gets the possibly shifted audioData, while
        // the listener gets the original sData and buffSize.
        short[] audioCopy = Arrays.copyOf(audioData, audioData.length);
        if (writer != null) {
            writer.writeSamples(audioCopy, convertBuff);
        }
        if (pitchTask != null) {
            pitchTask.pushAudio(audioData, recording, System.nanoTime() - startExecute);
        }
        if (callback != null) {
            callback.onBuffer(sData, buffSize);
        }
        recording = false;
    }

    private short[] applyPitchShift(PianoChecker pianoChecker, short[] audioData, int maxLen) {
        // Skips shifting when there is no checker, when bitDepth is 4, or when the scale is
        // exactly 1.0.
        if (pianoChecker == null || bitDepth == 4 || pianoChecker.getPitchScale() == 1.0f) {
            return audioData;
        }
        float[] inputBuffer = new float[maxLen];
        for (int i = 0; i < maxLen; i++) {
            // Scales 16-bit samples to floats; for example, 16384 becomes about 0.50002.
            inputBuffer[i] = audioData[i] / 32767f;
        }
        // Fixed output capacity of 4096; a result length outside 1 to 4096 falls back to the
        // unshifted input.
        float[] outputBuffer = new float[4096];
        int outputLen = pianoChecker.scalePitch(inputBuffer, maxLen, outputBuffer, 4096);
        if (outputLen > 0 && outputLen <= 4096) {
            short[] processed = new short[outputLen];
            for (int j = 0; j < outputLen; j++) {
                float val = outputBuffer[j] * 32767f;
                val = Math.max(-32768f, val);
                val = Math.min(32767f, val);
                // Clamped, then truncated by the cast: 0.5 gives 16383.5, stored as 16383, and 1.2
                // gives 39320.4, clamped to 32767.
                processed[j] = (short) val;
            }
            return processed;
        }
        return audioData;
    }

    /**
     * Restarts capture, then clears the writer's paused flag (stop2() unpauses), which undoes
     * pause().
     */
    public void resume(AudioRecorder.StatusCallback statusCallback) {
        if (recorder != null) {
            recorder.startRecording(appContext, statusCallback);
        }
        if (writer != null) {
            writer.stop2();
        }
    }

    @Override
    public void onErrorMessage(String errorMsg) {
        // An error clears the recording flag before it is logged and forwarded.
        recording = false;
        TraceLogger.logInfo("record error", errorMsg);
        if (callback != null) {
            callback.onError(errorMsg);
        }
    }

    @Override
    public void onState(int state) {
        if (callback != null) {
            callback.onState(state);
        }

    }

    @Override
    public void onVoiceChanged(boolean hasVoice) {
        if (callback != null) {
            callback.onFlag(hasVoice);
        }

    }

    /**
     * Fields are package-private and read directly by the manager; each setter returns this so
     * calls can be chained. gain defaults to 1 when unset.
     */
    public static class RecordConfig {

        float gain = 1f;
        int sampleRate;
        int bitDepth;
        int channels;
        String fileName;
        ByteBuffer buffer;
        String encoding;

        public RecordConfig setGain(float gain) {
            this.gain = gain;
            return this;
        }

        public RecordConfig setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public RecordConfig setBitDepth(int bitDepth) {
            this.bitDepth = bitDepth;
            return this;
        }

        public RecordConfig setChannels(int channels) {
            this.channels = channels;
            return this;
        }

        public RecordConfig setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public RecordConfig setBuffer(ByteBuffer buffer) {
            this.buffer = buffer;
            return this;
        }

    }

}
