/*
 * Captures mono 16-bit PCM with AudioRecord and hands it to a RecorderCallback in chunks, together
 * with a PianoChecker. startRecordingToFile creates a worker HandlerThread and opens the
 * AudioRecord. It starts the record on the main thread and posts message 257, so handleMessage
 * runs recordLoop on the worker. recordLoop reads samples, feeds PcmBuffer, tracks silence
 * transitions and calls release when it ends. stopRecording only pauses the session, the public
 * startRecording restarts the same AudioRecord, and release or destroy tear everything down under
 * lock.
 */
package com.renratra.pnlclass.specx.recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renratra.pnlclass.melspec.PianoChecker;
import com.renratra.pnlclass.specx.diagnostics.DebugTrace;
import com.renratra.pnlclass.specx.diagnostics.ThrowableUtils;
import com.renratra.pnlclass.specx.diagnostics.TraceLogger;

import lib.utils.core.log.FileLogger;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class PianoAudioRecorder implements AudioRecorder, android.os.Handler.Callback {

    /**
     * Capture rate in Hz; it is also given to PianoChecker, which setSampleRate rebuilds on every
     * change.
     */
    private int sampleRate = 16000;
    /**
     * Requested capture size in bytes; 0 means the platform's minimum buffer size is used instead.
     */
    private int frameSize;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Set by stopRecording and cleared by the resume paths; while it is true the worker loop stops
     * reading but keeps running.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);
    private PcmBuffer audioBuffer;
    private short[] readBuffer;
    /**
     * Written on the main thread and by release, and read by the worker loop on each pass;
     * volatile so that the false written by release is seen and ends the loop.
     */
    private volatile boolean recording;
    /**
     * Cached after the first start; see startRecording.
     */
    private int minBufferSize;
    private AudioRecord audioRecord;
    private AudioManager audioManager;
    private PianoChecker pitchChecker;
    /**
     * Guards startRecordingToFile and release so a start cannot interleave with a teardown. Java
     * monitors are reentrant, so release called inline from a start on the main thread does not
     * deadlock.
     */
    private final Object lock = new Object();
    /**
     * -1 means no open AudioRecord; checkMicConflict only flags other sessions once this holds a
     * real id.
     */
    private int audioSessionId = -1;
    /**
     * Latched true by the first non-silent read and cleared by release; voice-change notices are
     * suppressed until then.
     */
    private boolean heardSound;
    /**
     * Silence state of the previous read, used to report only transitions; it starts false and
     * release does not reset it.
     */
    private boolean lastSilent;
    /**
     * Last recording state forwarded through onState, so each change is reported once.
     */
    private int lastState;
    /**
     * Kept so that a PianoChecker rebuilt by setSampleRate keeps the volume set earlier.
     */
    private float pitchScale = 1f;
    private RecorderCallback callback;
    /**
     * Counted down once by release and then dropped, so a waiter registered through setFinishLatch
     * is woken when the session tears down.
     */
    private java.util.concurrent.CountDownLatch stopLatch;

    /**
     * Each notify helper copies callback into a local first, so destroy nulling the field between
     * the check and the call cannot cause a NullPointerException.
     */
    private void notifyState(int state) {
        RecorderCallback localCallback = callback;
        if (localCallback != null) {
            localCallback.onState(state);
        }
    }

    private void notifyStarted() {
        RecorderCallback localCallback = callback;
        if (localCallback != null) {
            localCallback.onStarted();
        }
    }

    private void releaseWorker() {
        if (workerHandler != null) {
            // Dropping queued 257 messages keeps a pending recordLoop from starting after
            // teardown.
            workerHandler.removeMessages(257);
        }
        if (workerThread != null) {
            // quitSafely, available from API 18, lets messages that are already due finish before
            // the looper stops; older releases use quit, which discards them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                workerThread.quitSafely();
            } else {
                workerThread.quit();
            }
        }
        workerThread = null;
        workerHandler = null;
    }

    /**
     * Runs on the worker thread and blocks its looper until recording turns false, audioRecord
     * goes away or something throws; in every case finally calls release, so the session is torn
     * down whenever the loop ends.
     */
    private void recordLoop() {
        try {
            long startNow = System.currentTimeMillis();
            DebugTrace.addStatus("收音开启成功");
            // keeps looping while paused (stopped state) so that recording can be resumed
            while (recording && audioRecord != null
                    && audioRecord.getRecordingState() != 0) {
                if (!paused.get()) {
                    int recordingState = audioRecord.getRecordingState();
                    if (lastState != recordingState) {
                        lastState = recordingState;
                        notifyState(recordingState);
                    }
                    int readNum = audioRecord.read(readBuffer, 0, readBuffer.length);
                    // A read of zero samples or a buffer of all zeros counts as silence; any
                    // non-zero sample counts as sound.
                    boolean muteState = readNum == 0 || isSilent(readBuffer);
                    if (!muteState) {
                        heardSound = true;
                    }
                    // Rechecked because release on another thread may have cleared recording
                    // during the blocking read.
                    if (recording) {
                        processBuffer(readBuffer, readBuffer.length, readNum, pitchChecker);
                    }
                    boolean globalMuteState = false;
                    // Example: reads of sound, sound, then zeros give one transition, at the third
                    // read, and with heardSound already true the silent branch runs. A silent
                    // first read after start also differs from the initial false but is ignored
                    // because nothing has been heard yet.
                    if (lastSilent != muteState) {
                        globalMuteState = true;
                        lastSilent = muteState;
                    }
                    if (heardSound && globalMuteState) {
                        if (muteState) {
                            // Going silent raises onVoiceChanged(true) only when checkMicConflict
                            // names a cause; returning to sound always raises
                            // onVoiceChanged(false).
                            String mutedAppName = checkMicConflict(audioManager);
                            if (!TextUtils.isEmpty(mutedAppName)) {
                                notifyVoice(true);
                            }
                        } else {
                            notifyVoice(false);
                        }
                        final String message = muteState
                                ? ">> read buffer array is empty"
                                : ">> read buffer array is not empty";
                        TraceLogger.logInfo("SpecXTask", message);
                    }
                }
            }
            long endNow = System.currentTimeMillis();
        } catch (Throwable e) {
            TraceLogger.logInfo("PianoAudioRecorder", "Recording Failed %s", e.getMessage());
            // After a deliberate release recording is already false, so only unexpected failures
            // reach the error callback.
            if (recording) {
                notifyError("Recording Failed " + e.getMessage());
            }
        } finally {
            release();
        }
    }

    /**
     * Uses the current sampleRate and pitchScale, so it has to run after sampleRate is set, as
     * both the builder and setSampleRate do.
     */
    private void createPitchChecker() {
        pitchChecker = new PianoChecker(sampleRate);
        pitchChecker.setPitchScale(pitchScale);
    }

    /**
     * An exception from stop is logged and release still runs, then the fields reset.
     */
    private void releaseAudioRecord() {
        if (audioRecord == null) {
            return;
        }
        try {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // If release itself throws, the outer catch logs it and audioRecord and audioSessionId
            // keep their old values.
            audioRecord.release();
            audioRecord = null;
            audioSessionId = -1;
        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger.logInfo("PianoAudioRecorder", "audio record error: " + e.getMessage());
        }
    }

    @Override
    public boolean isRecording() {
        // True while the loop is active and not paused, or whenever the AudioRecord is in the
        // recording state, regardless of pause.
        return !paused.get() && recording || (null != audioRecord
                && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING);
    }

    @Override
    public void destroy() {
        release();
        // Nulling the callback after release stops later notifications from the worker or from
        // main-thread runnables that are still queued.
        callback = null;
        audioRecord = null;
    }

    @Override
    public void release() {
        synchronized (lock) {
            try {
                // Cleared first so the worker loop's condition fails on its next pass.
                recording = false;
                releaseWorker();
                releaseAudioRecord();
                // The latch is dropped after the count-down, so a second release does not count it
                // again.
                if (stopLatch != null) {
                    stopLatch.countDown();
                    stopLatch = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The next session must hear sound again before voice changes are reported.
            heardSound = false;
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Only the 257 message is handled; startRecording posts it with arg1 set to enableAec.
        if (msg.what == 257) {
            recordLoop();
            return true;
        }
        return false;
    }

    /**
     * Private, so instances come from RecorderBuilder.
     */
    private PianoAudioRecorder() {
        paused.set(false);
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        // minBufferSize is not recomputed here; see startRecording.
        createPitchChecker();
    }

    public void setFrameSize(int s) {
        this.frameSize = s;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    /**
     * Opens the AudioRecord on the calling thread but starts it through runOnMainThread. Off the
     * main thread it therefore returns before success or failure is known, and the result arrives
     * later through the StatusCallback.
     */
    private void startRecording(Context context, String fileName, int enableAec, AudioRecorder.StatusCallback callback) {
        TraceLogger.logInfo("PianoAudioRecorder", "startRecording[" + Thread.currentThread().getName() + "]enableAec[" + enableAec + "]");
        try {
            // Computed only while unset, so later starts reuse the size found for the first sample
            // rate; an error result falls back to 4096 bytes.
            if (minBufferSize <= 0) {
                minBufferSize = android.media.AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                    minBufferSize = 4096;
                }
            }
            // Sizes are in bytes and halved for 16-bit samples. Example: frameSize 0 with a
            // minimum of 1280 gives bufferSize 1280 and 640 shorts; frameSize 3200 gives
            // bufferSize 3200 and 1600 shorts for both readBuffer and the PcmBuffer argument.
            int bufferSize = Math.max(frameSize, minBufferSize);
            audioBuffer = new PcmBuffer(frameSize > 0 ? (frameSize / 2) : bufferSize / 2);
            readBuffer = new short[bufferSize / 2];
            // enableAec 1 selects the voice-communication source; any other value uses the plain
            // microphone.
            int audioSource = (enableAec == 1) ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
            TraceLogger.logInfo("PianoAudioRecorder", "SND enableAec: " + enableAec + " sampleRate: " + sampleRate + " minBufferSize:" + minBufferSize);
            audioRecord = new AudioRecord(audioSource, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioSessionId = audioRecord.getAudioSessionId();
            runOnMainThread(() -> {
                try {
                    audioRecord.startRecording();
                    // Inside this runnable, callback is the StatusCallback parameter, which
                    // shadows the RecorderCallback field used by the notify helpers.
                    recording = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
                    if (recording) {
                        notifyStarted();
                        notifyDataInfo(sampleRate, 16, bufferSize);
                        // workerHandler was created by startRecordingToFile; if release cleared it
                        // before this runs, the resulting exception lands in the catch below and
                        // is reported as a failure.
                        final Message msg = workerHandler.obtainMessage();
                        msg.what = 257;
                        msg.arg1 = enableAec;
                        workerHandler.sendMessage(msg);
                        if (callback != null) {
                            callback.onStatus(1, "start record");
                        }
                    } else {
                        if (callback != null) {
                            String message = checkRecordingError(context);
                            callback.onStatus(2, TextUtils.isEmpty(message) ? "error start recording" : message);
                        }
                        // Tears down the AudioRecord and the worker opened above, so a failed
                        // start leaves nothing open.
                        release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    final String message = ThrowableUtils.describeRootCause(e);
                    notifyError("Recording Failed msg:" + message);
                    release();
                    if (callback != null) {
                        callback.onStatus(2, message);
                    }
                }
            });
        } catch (Throwable e) {
            final String message = ThrowableUtils.describeRootCause(e);
            TraceLogger.logInfo("PianoAudioRecorder", "Recording Failed %s", message);
            notifyError("Recording Failed msg:" + message);
            release();
            if (callback != null) {
                callback.onStatus(2, message);
            }
        }
    }

    @Override
    public void setListener(RecorderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setVolume(float scale) {
        this.pitchScale = scale;
        if (pitchChecker != null) {
            pitchChecker.setPitchScale(scale);
        }
    }

    @Override
    public void startRecordingToFile(Context context, String fileName, int enableAec, AudioRecorder.StatusCallback callback) {
        synchronized (lock) {
            // A paused but live session is resumed, not rebuilt.
            if (paused.get() && audioRecord != null) {
                startRecording(context, callback);
                return;
            }
            // From here on this is a fresh start, so a stale pause flag must not hide a live loop
            // from isRecording.
            paused.set(false);
            if (isRecording()) {
                TraceLogger.logInfo("PianoAudioRecorder", "record thread is running");
                if (callback != null) {
                    callback.onStatus(1, "already in recording");
                }
                return;
            }
            // The worker thread and handler are created lazily and reused; release nulls them, so
            // the next start builds new ones.
            if (workerThread == null) {
                workerThread = new HandlerThread("SpecX Piano Audio Record Thread");
                workerThread.start();
            }
            if (workerHandler == null) {
                // Passing this as the Handler.Callback routes the 257 message posted by
                // startRecording to handleMessage on the worker thread.
                workerHandler = new Handler(workerThread.getLooper(), this);
            }
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            startRecording(context, fileName, enableAec, callback);
        }
    }

    /**
     * Explains a failed start. It returns a mic conflict if checkMicConflict finds one; otherwise
     * it opens a throwaway AudioRecord on the default source, tries to start it and returns a
     * message if that fails. null means no cause was found, and callers then use generic text;
     * finally always releases the probe.
     */
    private String checkRecordingError(Context context) {
        String message = checkMicConflict((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        int sampleRate = this.sampleRate <= 0 ? 16000 : this.sampleRate;
        int minBuffSize = android.media.AudioRecord.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBuffSize == AudioRecord.ERROR || minBuffSize == AudioRecord.ERROR_BAD_VALUE) {
            minBuffSize = 4096;
        }
        AudioRecord recorder =
                new AudioRecord(MediaRecorder.AudioSource.DEFAULT, this.sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, minBuffSize);
        try {
            String errorMessage = null;
            if (recorder.getRecordingState() != AudioRecord.STATE_INITIALIZED) {
                errorMessage = "audio record is null";
            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                try {
                    recorder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                errorMessage = "error start recording";
            }
            // The probe is stopped whether or not it started; an IllegalStateException from stop
            // is only logged.
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            return errorMessage;
        } catch (Exception e) {
            e.printStackTrace();
            return ThrowableUtils.describeRootCause(e);
        } finally {
            recorder.release();
        }
    }

    /**
     * Returns a reason string or null. From API 29 it checks only the audio mode (in call or in
     * communication). On API 24 to 28 it flags any active recording whose session differs from
     * ours, but only once audioSessionId is set; older releases always get null.
     */
    private String checkMicConflict(AudioManager audioManager) {
        if (audioManager == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (audioManager.getMode() == AudioManager.MODE_IN_CALL) {
                return "MODE_IN_CALL";
            } else if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                return "MODE_IN_COMMUNICATION";
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            List<AudioRecordingConfiguration> recordingConfigurations = audioManager.getActiveRecordingConfigurations();
            boolean hasMic = false;
            if (recordingConfigurations != null) {
                for (AudioRecordingConfiguration configuration : recordingConfigurations) {
                    if (configuration != null) {
                        int sessionId = configuration.getClientAudioSessionId();
                        if (sessionId != audioSessionId && audioSessionId != -1) {
                            hasMic = true;
                            break;
                        }
                    }
                }
            }
            if (hasMic) {
                return "microphone is using";
            }
        }
        return null;
    }

    /**
     * Returns at the first non-zero sample; a null array counts as silent.
     */
    private boolean isSilent(short[] data) {
        if (data == null) {
            return true;
        }
        for (int i = 0; i < data.length; i++) {
            if (data[i] != 0) {
                return false;
            }
        }
        return true;
    }

    private void notifyDataInfo(int sampleRate, int encodingFormat, int bufferSize) {
        RecorderCallback localCallback = callback;
        if (localCallback != null) {
            localCallback.onDataInfo(sampleRate, encodingFormat, bufferSize);
        }
    }

    /**
     * Appends the validSize samples just read to PcmBuffer, then passes each chunk from
     * takeFullChunk to onBuffer until it returns null, with the chunk length as both size
     * arguments.
     */
    private void processBuffer(final short[] buffer, int bufferSize, int validSize, final PianoChecker checker) {
        // With no callback or record, the samples are dropped rather than buffered.
        if (callback == null || audioRecord == null) {
            return;
        }
        audioBuffer.append(buffer, validSize);
        FileLogger.info("AudioMapBuffer", "onProcessBuff  ----> " + validSize + "/" + bufferSize);
        short[] channel;
        while ((channel = audioBuffer.takeFullChunk()) != null) {
            FileLogger.info("AudioMapBuffer", "onGetBuff  ----> " + channel.length);
            callback.onBuffer(channel, channel.length, channel.length, checker);
        }
        FileLogger.info("AudioMapBuffer", "queueSize  ----> " + audioBuffer.getSize());
    }

    /**
     * Pauses rather than ends the session: the worker thread, its loop and the AudioRecord stay
     * alive, so the public startRecording can restart the same record. The stop itself runs on the
     * main thread, possibly after this returns.
     */
    @Override
    public void stopRecording() {
        if (isRecording() && null != audioRecord) {
            paused.set(true);
            runOnMainThread(() -> {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            });
        }
    }


    @Override
    public void startRecording(Context context, AudioRecorder.StatusCallback callback) {
        if (null != audioRecord && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            if (isRecording()) {
                TraceLogger.logInfo("PianoAudioRecorder", "record thread is running");
                if (callback != null) {
                    callback.onStatus(1, "resume record");
                }
                return;
            }
            if (paused.get()) {
                runOnMainThread(() -> {
                    try {
                        audioRecord.startRecording();
                        recording = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
                        if (callback != null) {
                            if (recording) {
                                callback.onStatus(1, "resume record");
                            } else {
                                String message = checkRecordingError(context);
                                callback.onStatus(2, TextUtils.isEmpty(message) ? "error start recording" : message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        final String message = ThrowableUtils.describeRootCause(e);
                        notifyError("Recording Failed msg:" + message);
                        release();
                        if (callback != null) {
                            callback.onStatus(2, message);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onStatus(1, "resume record");
                }
            }
        } else {
            if (callback != null) {
                callback.onStatus(2, "audio record is null");
            }
        }
        // Cleared on every path, including the null-record branch and before a posted restart has
        // run, so the worker loop resumes reading as soon as this returns.
        paused.set(false);
    }

    @Override
    public void setFinishLatch(java.util.concurrent.CountDownLatch stopLatch) {
        this.stopLatch = stopLatch;
    }

    /**
     * Runs inline on the main thread and posts otherwise, so callers cannot assume the command has
     * finished on return.
     */
    private final void runOnMainThread(Runnable command) {
        if (Looper.myLooper() != mainHandler.getLooper()) {
            mainHandler.post(command);
        } else {
            command.run();
        }
    }

    private void notifyVoice(boolean enable) {
        RecorderCallback localCallback = callback;
        if (localCallback != null) {
            localCallback.onVoiceChanged(enable);
        }
    }

    private void notifyError(String message) {
        RecorderCallback localCallback = callback;
        if (localCallback != null) {
            localCallback.onErrorMessage(message);
        }
    }

    /**
     * Builds through the private constructor, copying sampleRate, frameSize and callback and
     * creating the pitch checker, so a new recorder has a checker before any setter is called.
     */
    public static class RecorderBuilder {
        private int frameSize;
        private int sampleRate = 16000;
        private RecorderCallback callback;

        public RecorderBuilder() {
        }

        public PianoAudioRecorder build() {
            PianoAudioRecorder result = new PianoAudioRecorder();
            result.sampleRate = this.sampleRate;
            result.frameSize = this.frameSize;
            result.callback = this.callback;
            result.createPitchChecker();
            return result;
        }
    }

}
