/*
 * Turns 16-bit audio chunks into per-frame model outputs on a dedicated worker thread. pushAudio
 * queues chunks from any thread and wakes the worker; runLoop, started by start(), drains them in
 * batches through processChunk, which scales samples, computes mel features with SpecX, stores
 * them in the ring buffer and lets runModel feed each full overlapping window to the TensorFlow
 * Lite interpreter, reporting rows and interpolated timestamps to the listener. When label is 4
 * and type is 1, chunks go to GZReader instead and matches are reported with onFileList. Outside
 * that mode loadModel must succeed first, since it allocates melOut and the interpreter;
 * onFlag(true) ends the loop and release posts the interpreter close to the worker thread.
 */
package com.renratra.pnlclass.specx.pitch;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import com.renratra.pnlclass.algo.GZReader;
import com.renratra.pnlclass.melspec.SpecX;
import com.renratra.pnlclass.specx.SampleBuffer;
import com.renratra.pnlclass.specx.diagnostics.DebugTrace;
import com.renratra.pnlclass.specx.diagnostics.TimingTracker;
import com.renratra.pnlclass.specx.diagnostics.TraceLogger;
import com.renratra.pnlclass.specx.recorder.RecordEventListener;

import lib.utils.core.log.FileLogger;

import org.tensorflow.lite.Interpreter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class SpecXTask {

    private final Interpreter.Options options = new Interpreter.Options();

    /**
     * Despite its name this holds mel feature values written by processChunk, not samples; fillHop
     * reads overlapping model windows from it, and it grows past its initial 80 * 1000 floats when
     * needed.
     */
    private FloatRingBuffer audioBuffer = new FloatRingBuffer(80 * 1000);
    /**
     * Written by onFlag on the caller's thread and read by runLoop on the worker thread, hence
     * volatile.
     */
    private volatile boolean stopRequested = false;

    /**
     * Used twice per chunk: SpecX.melspec first writes its output here, then fillHop overwrites it
     * with the model input window.
     */
    protected float[] melOut;
    protected int melBinCount;
    /**
     * Only receives the getStepSize() values that fillHop consumes from the ring.
     */
    protected float[] hopBuffer;

    /**
     * Frame number of the first frame in the current model window; starts at getPadLeft() and
     * advances by getStepFrames() per window, whether inferred or skipped.
     */
    protected long frameIndex = 0;
    protected SampleBuffer config;

    private ByteBuffer modelBuffer;
    private RecordEventListener listener;

    private Interpreter interpreter;
    private float[][] modelOutput;
    /**
     * Reused across windows and dropped by resetState; see fillOutput for how its rows are filled.
     */
    private float[][] frameBuffer;
    private float[][] psBuffer;
    private float[] msBuffer;
    /**
     * Replaced by loadModel with dimension 1 of the model's output tensor.
     */
    private int outputWidth = 88;
    /**
     * Durations in nanoseconds from System.nanoTime differences, passed to the listener callbacks.
     */
    private long melTime, modelTime, callbackTime;

    private CountDownLatch quitLatch;

    private int type, label;

    private HandlerThread workerThread;
    private Handler workerHandler;
    private final Object waitLock = new Object();
    /**
     * Only ever set to true, so the low-performance message goes out at most once per task object.
     */
    private boolean performanceWarned = false;
    /**
     * Samples counted since the last resetState; becomes the totalLen of each timestampIndex
     * entry.
     */
    private int totalSamples = 0;
    /**
     * Entries of capture timestamp and cumulative sample count, in rising totalLen order because
     * totalSamples only grows; the binary search in timestampOf depends on that order.
     */
    private List<Map<String, Long>> timestampIndex = new ArrayList<>();
    private long chunkTimestamp = 0;
    private long chunkOffset;
    private int muteDisabled = 0;
    private float gain = 1;
    /**
     * GZReader index whose debug data was last recorded, so each index is traced once.
     */
    private int lastHistIdx = -1;

    public SpecXTask(SampleBuffer config, RecordEventListener l) {
        this.config = config;
        if (config == null) {
            this.config = new SampleBuffer(); // default config
        }
        setListener(l);
    }

    /**
     * Returns one timestamp per frame of the current window, i.e. getStepFrames() frames from
     * frameIndex. Returns null for type 1, which also never fills timestampIndex.
     */
    private long[] collectTimestamps() {
        if (type == 1) {
            return null;
        }
        long[] values = new long[config.getStepFrames()];
        for (int i = 0; i < config.getStepFrames(); i++) {
            long timestamp = timestampOf(frameIndex + i);
            values[i] = timestamp;
        }
        return values;
    }

    /**
     * Sizes melOut to one model input window and hopBuffer to one step, and puts frameIndex after
     * the left padding; loadModel calls it after autoConfig so the sizes match the model.
     */
    private boolean initBuffers() {
        if (config == null) {
            return false;
        }
        frameIndex = config.getPadLeft();
        melOut = new float[config.getWindowSize()];
        melBinCount = config.getWindowSize();
        hopBuffer = new float[config.getStepSize()];
        return true;
    }

    private boolean isGzMode() {
        // Gz mode routes chunks to GZReader instead of the mel and interpreter path.
        return label == 4 && type == 1;
    }

    private void wakeWorker() {
        try {
            // notify needs the waitLock monitor; runLoop checks the queue and waits under the same
            // monitor, so a chunk queued before this call is either seen by that check or ends the
            // wait.
            synchronized (waitLock) {
                waitLock.notify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs getWindowSize() stored floats. It copies them to melOut without consuming them, then
     * consumes getStepSize() floats, so consecutive windows overlap by getWindowSize() -
     * getStepSize(). Returns 0 until a full window is available.
     */
    private int fillHop() {
        if (config == null) {
            return 0;
        }
        int want = config.getWindowSize();
        // FloatRingBuffer.freeSpace() returns the stored count, so this waits for a full window.
        if (audioBuffer.freeSpace() < want) return 0;
        int ok = audioBuffer.peek(melOut, 0, want);
        if (ok != want) return 0;
        // With a window of 10 and a step of 4, one pass copies 10 values to melOut and drops the
        // oldest 4, leaving 6 for the next window.
        audioBuffer.read(hopBuffer, 0, config.getStepSize(), false);
        return want;
    }

    private void runLoop() {
        try {
            TraceLogger.logInfo("SpecXTask", "thread name: " + Thread.currentThread());
            // Also empties the pending queue, so chunks pushed before the loop starts are dropped.
            resetState();
            while (!stopRequested) {
                List<AudioChunk> specXData = pendingQueue.getCurrent();
                // pause loop until audio data coming
                synchronized (waitLock) {
                    if (specXData.isEmpty()) {
                        if (!stopRequested && pendingQueue.nextSize() == 0) {
                            // Sleeps only when nothing is queued; onFlag also wakes it, and the
                            // while condition then rechecks stopRequested.
                            waitLock.wait();
                        }
                        // specXData still points at the list swapped out here, so this pass
                        // processes nothing and the chunks moved into current are read on the next
                        // pass.
                        pendingQueue.swap();
                    }
                }
                // The batch size reaches onState; at 20 or more chunks in one batch, windows and
                // GZReader chunks are skipped to catch up.
                int size = specXData.size();
                int index = 0;
                for (AudioChunk item : specXData) {
                    processChunk(item, size, index++);
                }
                specXData.clear();
                // Chunks that arrived during processing sit in next; swapping now handles them
                // without waiting.
                if (pendingQueue.nextSize() > 0) {
                    pendingQueue.swap();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onException(new SpecXException(e, type, label));
            }
        }
        List<AudioChunk> specXData = pendingQueue.getCurrent();
        TraceLogger.logInfo("SpecXTask", "specXData size:" + (specXData != null ? specXData.size() : 0));
        // Resetting here also clears stopRequested, so a later start() can run the loop again.
        resetState();
        if (workerThread != null) {
            workerThread.quit();
        }
        // Counted down once and dropped, so a thread waiting on the latch from setQuitLatch learns
        // that the loop has ended.
        if (quitLatch != null) {
            quitLatch.countDown();
            quitLatch = null;
        }
        TraceLogger.logInfo("SpecXTask", "RtAudioRunnable quit!!");
    }

    private void reportPerformance() {
        if (performanceWarned) {
            return;
        }
        // Sends state -1 to the listener on the first call only.
        performanceWarned = true;
        if (listener != null) {
            listener.onStateMessage(-1, "您的设备上琴声识别性能较低，可导致识别率降低");
        }
    }

    protected void resetState() {
        // reset state
        try {
            // A failing SpecX.reset is only printed, so the rest of the reset still runs.
            SpecX.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopRequested = false;
        if (pendingQueue != null) {
            pendingQueue.clear();
        }
        if (audioBuffer != null) {
            audioBuffer.clear();
        }
        totalSamples = 0;
        timestampIndex.clear();
        frameBuffer = null;
        psBuffer = null;
        msBuffer = null;
        // Frame numbering restarts together with the cleared buffers and timestamp index.
        frameIndex = config.getPadLeft();
        TraceLogger.logWarning("SpecXTask", "SND: idleMode: " + config.isIdleMode() + " idleLimit:" + config.getIdleLimit());
        // A non-zero muteDisabled passes false and -1000 instead of config isIdleMode() and
        // getIdleLimit().
        if (muteDisabled != 0) {
            SpecX.muteReset(false, -1000);
        } else {
            SpecX.muteReset(config.isIdleMode(), config.getIdleLimit());
        }
    }

    public void start() {
        // The worker thread and handler are reused across calls until release clears them.
        if (workerThread == null) {
            workerThread = new HandlerThread("SpecX Thread");
            workerThread.start();
        }
        if (workerHandler == null) {
            workerHandler = new Handler(workerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0x111) {
                        // runLoop holds the worker looper until it returns, so any later message
                        // on workerHandler, such as closeInterpreter, runs only after the loop
                        // ends.
                        runLoop();
                    }
                }
            };
        }
        workerHandler.sendEmptyMessage(0x111);
    }

    public void setGain(float gain) {
        // Clamped to 0.01..1, so setGain(2) gives 1 and setGain(0) gives 0.01.
        this.gain = Math.min(1.f, Math.max(0.01f, gain));
    }

    public void setListener(RecordEventListener listener) {
        this.listener = listener;
    }

    public void setConfig(SampleBuffer config) {
        this.config = config;
    }

    public void setTypeLabel(int type, int label) {
        this.type = type;
        this.label = label;
    }

    public void release() {
        // Closed on the worker thread once runLoop has returned, so a running inference never
        // finds it closed.
        Runnable closeInterpreter = () -> {
            if (interpreter != null) {
                interpreter.close();
                interpreter = null;
            }
        };
        // Without a handler, start never ran or release already ran, so the interpreter is closed
        // on the calling thread.
        if (workerHandler != null) {
            workerHandler.post(closeInterpreter);
        } else {
            closeInterpreter.run();
        }
        if (workerThread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // quitSafely still delivers messages already due, including closeInterpreter,
                // before the looper stops.
                workerThread.quitSafely();
            }
        }
        // Cleared so the next start() creates a fresh thread and handler.
        workerThread = null;
        workerHandler = null;

        // Callbacks check for null, so a loop still running after release reports nothing.
        listener = null;
    }

    private void autoConfig(int size, SampleBuffer outConfig) {
        // Sizes config from the model output count. Cases 7 and 5 differ from the formula, which
        // would give setWindow(7, 2, 3) and setWindow(5, 1, 2). For 9 the formula gives
        // setWindow(9, 3, 4).
        switch (size) {
            case 8:
                outConfig.setWindow(8, 3, 3);
                break;
            case 7:
                outConfig.setWindow(7, 2, 2);
                break;
            case 5:
                outConfig.setWindow(5, 1, 1);
                break;
            default:
                // Floored at 0, so size 0 or 1 gives setWindow(size, 0, 0).
                int half = Math.max(0, size / 2 - 1);
                // For size 10: half is 4 and the third argument is 10 - 6 = 4, giving
                // setWindow(10, 4, 4).
                outConfig.setWindow(size, half, size - Math.min(size, half + 2));
                break;
        }
        FileLogger.info("SpecXTask", String.format(Locale.CHINA, "autoModelConfig %d -> %s", size, outConfig.toString()));
    }

    private void runModel(int specXDataCnt) {
        // Every window, skipped or not, advances frameIndex by getStepFrames(), so frame numbers
        // stay aligned with the audio.
        while (fillHop() > 0) {
            if (interpreter == null) {
                return;
            }
            // Under a backlog the window is dropped after fillHop has already consumed its step.
            if (onState(specXDataCnt)) {
                DebugTrace.addCounter("BadPerformance");
                TraceLogger.logWarning("SpecXTask", "is bad performance ignore!!! idx: " + frameIndex);
                if (listener != null) {
                    listener.onStats(frameIndex, melTime, modelTime, callbackTime, melTime);
                }
                frameIndex += config.getStepFrames();
                continue;
            }

            // Windows that SpecX.isMute judges silent are not inferred; its thresholds come from
            // muteReset in resetState.
            if (SpecX.isMute(melOut, melOut.length)) {
                TraceLogger.logWarning("SpecXTask", "SND: It's silent time! ignore!!! idx: " + frameIndex);

                frameIndex += config.getStepFrames();
                continue;
            }
            DebugTrace.addMelFeature(melOut, (int) frameIndex);

            final Object[] inputs = {
                    melOut
            };
            // Allocated once as getFrames() rows of outputWidth values and reused for every
            // window.
            if (modelOutput == null || modelOutput[0].length != outputWidth) {
                modelOutput = new float[config.getFrames()][outputWidth];
            }
            runInterpreter(frameIndex, inputs, modelOutput);
            DebugTrace.addCounter("模型调用");
            frameIndex += config.getStepFrames();
        }
    }

    public boolean loadModel(ByteBuffer buffer) {
        try {
            if (interpreter != null) {
                // already done
                TraceLogger.logInfo("SpecXTask", "tf model init already done!");
                return true;
            }
            // Gz mode creates no interpreter, so a later loadModel call runs GZReader.load again.
            if (isGzMode()) {
                int ret = GZReader.load(buffer);
                DebugTrace.addText("古筝算法", GZReader.error());
                if (ret != 0) {
                    DebugTrace.addStatus("古筝模型加载失败: " + GZReader.error());
                    if (listener != null) {
                        listener.onException(new SpecXException("GZReader.load failed [" + GZReader.error() + "]", type, label));
                    }
                } else {
                    DebugTrace.addStatus("古筝模型加载成功");
                }
                return ret == 0;
            } else {
                modelBuffer = buffer;
                interpreter = new Interpreter(buffer, options);
                outputWidth = interpreter.getOutputTensor(0).shape()[1];
                // Input length over mel bins gives frames per input; an input of 640 values with
                // 64 mel bins gives 10.
                int modelOutSize = interpreter.getInputTensor(0).shape()[0] / config.getMelBins();
                if (config != null && config.getFrames() != modelOutSize) {
                    // autoConfig runs before initBuffers, so melOut and hopBuffer take the
                    // adjusted window and step.
                    autoConfig(modelOutSize, config);
                }
                if (!initBuffers()) {
                    DebugTrace.addStatus("古筝模型加载失败" + " !initAudioInfo()");
                    return false;
                }
                DebugTrace.addStatus("模型加载成功");
                TraceLogger.logInfo("SpecXTask", "output 0[" + Arrays.toString(interpreter.getOutputTensor(0).shape()) + "][" + interpreter.getOutputTensor(0).toString() + "]");
            }
            return true;
        } catch (Exception e) {
            TraceLogger.logInfo("SpecXTask", e.toString());
            if (listener != null) {
                listener.onException(new SpecXException(e, type, label));
            }
            DebugTrace.addStatus("模型加载失败：" + e.getMessage());
            e.printStackTrace();
            // Left null, so runModel returns at once and a later loadModel retries.
            interpreter = null;
        }
        return false;
    }

    public void pushAudio(short[] buffer, boolean end, long offset) {
        // Estimated capture start at 16 kHz in whole milliseconds: 1600 samples give now minus
        // 100.
        long timestamp = System.currentTimeMillis() - buffer.length * 1000 / 16000;
        pendingQueue.add(new AudioChunk(buffer, timestamp, end, offset));
        wakeWorker();
    }

    public void onFlag(boolean end) {
        // onFlag(false) clears a stop that runLoop has not yet acted on.
        stopRequested = end;
        wakeWorker();
    }

    protected void runInterpreter(long frameId, final Object[] inputs, float[][] output) {
        final Map<Integer, Object> outputs = new HashMap<>();
        // Only output tensor 0 is read, into the caller's array.
        outputs.put(0, output);
        long start1 = System.nanoTime();
        if (interpreter != null) {
            TimingTracker.startTimer("runForMultipleInputsOutputs");
            interpreter.runForMultipleInputsOutputs(inputs, outputs);
            int cost = TimingTracker.stopTimer("runForMultipleInputsOutputs");
            if (cost > 0) {
                // A figure is traced only when averageCost returns a full 50-cost average.
                float avg = averageCost(cost, false);
                if (avg > 0) {
                    DebugTrace.addText("模型耗时", avg + "ms");
                }
            }
        }
        modelTime = System.nanoTime() - start1;
        if (listener != null) {
            listener.onTiming(start1, System.nanoTime());
        }

        long start2 = System.nanoTime();
        if (listener != null) {
            // melTime and chunkOffset are assigned in processChunk after runModel returns, so here
            // they hold values from the previously processed chunk.
            listener.onSpectrum(frameId, fillOutput(output, frameId), melTime, modelTime, chunkOffset, collectTimestamps());
        }
        callbackTime = System.nanoTime() - start2;
    }

    private float[][] fillOutput(float[][] outputBuffer, long frameId) {
        if (frameBuffer == null) {
            // Allocated once with getStepFrames() rows; resetState drops it so the shape follows a
            // new config.
            frameBuffer = new float[config.getStepFrames()][outputBuffer[0].length];
        }
        // The first getPadLeft() rows of the model output are skipped.
        int modelOutUsePad = config.getPadLeft();
        // System.arraycopy on a 2D array copies row references, so these rows are modelOutput's
        // rows and the next inference overwrites what the listener received. With a pad of 3 and 2
        // step frames, rows 3 and 4 are taken; pad plus step frames must fit within getFrames().
        System.arraycopy(outputBuffer, modelOutUsePad, frameBuffer, 0, frameBuffer.length);
        DebugTrace.addModelProb(frameBuffer, (int) frameId);
        return frameBuffer;
    }

    /**
     * Maps a frame to a wall-clock time by linear interpolation between the two timestampIndex
     * entries around its sample position, and returns 0 with no entries or no usable span.
     */
    protected long timestampOf(long frameId) {
        if (timestampIndex.size() == 0) {
            return 0;
        }
        // 512 samples per frame are assumed for the sample position.
        final double currentFrame = 512L * frameId;
        int sIdx = 0;
        int eIdx = timestampIndex.size() - 1;
        // Ends at the first entry whose totalLen is not below the position, or at an exact match.
        while (sIdx <= eIdx) {
            int curIdx = (sIdx + eIdx) / 2;
            if (curIdx >= timestampIndex.size()) {
                return 0;
            }
            Map<String, Long> tmp = timestampIndex.get(curIdx);
            double indexLen = tmp.get("totalLen");
            if (indexLen > currentFrame) {
                eIdx = curIdx - 1;
            } else if (indexLen == currentFrame) {
                sIdx = curIdx;
                break;
            } else {
                sIdx = curIdx + 1;
            }
        }
        if (timestampIndex.size() == 0) {
            return 0;
        }
        // Positions past the newest entry use the last entry, so the time is extrapolated from the
        // last span.
        if (sIdx >= timestampIndex.size()) {
            sIdx = timestampIndex.size() - 1;
        }
        Map<String, Long> end = timestampIndex.get(sIdx);
        double endTime = end.get("timestamp");
        double endLen = end.get("totalLen");

        double startTime = endTime;
        double startLen = endLen;
        if (sIdx > 0) {
            Map<String, Long> start = timestampIndex.get(sIdx - 1);
            startTime = start.get("timestamp");
            startLen = start.get("totalLen");
        }

        double realTime = endTime - startTime;
        double realLen = endLen - startLen;

        // A match at entry 0 has no earlier entry, so start equals end and 0 is returned.
        if (realLen <= 0 || realTime <= 0) {
            return 0;
        }

        // Entries (1000 ms, 1024) and (1064 ms, 2048) with frameId 3 give position 1536 and 1000 +
        // 512 * 64 / 1024 = 1032.
        return (long) (startTime + (currentFrame - startLen) * (realTime / realLen));
    }

    /**
     * Ring of the last 50 positive costs, written at costCursor, which starts at -1 so the first
     * cost lands in slot 0.
     */
    private final long[] costHistory = new long[50];
    private int costCursor = -1;

    private float averageCost(long cost, boolean check) {
        long avg = 0;
        if (cost > 0) {
            costCursor += 1;
            costCursor = costCursor % costHistory.length;
            costHistory[costCursor] = cost;
        }
        // With check false, an average of all 50 slots is returned only right after the 50th,
        // 100th and so on cost was stored; other calls return -1.
        if (check || costCursor == costHistory.length - 1) {
            for (long c : costHistory) {
                avg += c;
            }
            return (float) avg / costHistory.length;
        }
        return -1;
    }

    private PendingChunkQueue pendingQueue = new PendingChunkQueue();

    private void processChunk(AudioChunk chunk, int specXDataCnt, int itemIdx) {
        chunkTimestamp = chunk.getTimestamp();

        short[] buffer = chunk.getSamples();
        final int len = buffer.length;
        float[] data = new float[len];
        for (int i = 0; i < len; i++) {
            // Dividing by 32767 maps 32767 to 1.0 and -32768 to just below -1.0.
            data[i] = (float) buffer[i] / 32767.f;
        }
        DebugTrace.addAudio(data);
        if (gain != 1) {
            for (int i = 0; i < len; i++) {
                data[i] *= gain;
            }
        }
        DebugTrace.addText("AudioScale", String.valueOf(gain));
        DebugTrace.addCounterBy("录音数据", len);

        if (isGzMode()) {
            DebugTrace.addText("古筝算法", GZReader.error());
            if (onState(specXDataCnt)) {
                DebugTrace.addCounter("BadPerformance");
                TraceLogger.logWarning("SpecXTask", "is bad performance ignore!!! idx: " + frameIndex);
                if (listener != null) {
                    listener.onStats(frameIndex, melTime, modelTime, callbackTime, melTime);
                }
                GZReader.incIdx(1);
                return;
            }
            TimingTracker.startTimer("GZReader.processMatch");
            List<String> results = GZReader.processMatch(data, len);
            if (DebugTrace.isEnabled()) {
                Pair<Integer, Integer> pair = GZReader.ic();
                DebugTrace.addCounterBy("模型调用", pair.first);
                DebugTrace.addCounterBy("算法调用", pair.second);
            }
            int gzCost = TimingTracker.stopTimer("GZReader.processMatch");
            if (DebugTrace.isEnabled()) {
                int idx = GZReader.idx();
                // Debug data is pulled only when GZReader reports a new index.
                if (lastHistIdx != idx) {
                    if (psBuffer == null) {
                        psBuffer = new float[GZReader.hopLen()][GZReader.keySize()];
                    }
                    GZReader.getPS(psBuffer);
                    DebugTrace.addModelProb(psBuffer, idx);
                    if (msBuffer == null) {
                        msBuffer = new float[GZReader.frameCount() * config.getMelBins()];
                    }
                    GZReader.getMS(msBuffer);
                    DebugTrace.addMelFeature(msBuffer, idx);
                    lastHistIdx = idx;

                    float avg = averageCost(gzCost, false);
                    if (avg > 0) {
                        DebugTrace.addText("模型耗时", avg + "ms");
                    }
                }
            }

            if (!results.isEmpty()) {
                DebugTrace.addCounter("算法结果");
                if (listener != null) {
                    listener.onFileList(results, gzCost);
                }
            }
            return;
        }
        totalSamples += len;
        // Removing before adding keeps at most 257 entries.
        if (timestampIndex.size() > 256) {
            timestampIndex.remove(0);
        }
        // Type 1 adds no entries, so timestampOf returns 0 for it.
        if (type != 1) {
            Map<String, Long> tmp = new HashMap<>();
            tmp.put("timestamp", chunkTimestamp);
            tmp.put("totalLen", (long) totalSamples);
            timestampIndex.add(tmp);
        }
        long start = System.nanoTime();
        TimingTracker.startTimer("SpecX.melspec");
        // Mel output lands in melOut first; it must reach audioBuffer before runModel reuses
        // melOut for windows.
        int melSize = SpecX.melspec(data, len, melOut, melBinCount);
        TimingTracker.stopTimer("SpecX.melspec");
        if (listener != null) {
            listener.onDuration(start, System.nanoTime());
        }
        if (melSize > 0) {
            audioBuffer.write(melOut, 0, melSize);
            DebugTrace.addMelSpec(melOut, melSize, (int) frameIndex);
        }

        // Runs as many windows as the ring now holds, possibly none.
        runModel(specXDataCnt);
        chunkOffset = chunk.getOffset();
        // melTime spans melspec and runModel together.
        melTime = System.nanoTime() - start;
    }

    private boolean onState(int specXDataCnt) {
        if (specXDataCnt >= 20) {
            reportPerformance();
            TraceLogger.logInfo("SpecXTask", "SND bad performance!!!!!!" + specXDataCnt);
            return true;
        }
        return false;
    }

    public void setQuitLatch(CountDownLatch quitLatch) {
        this.quitLatch = quitLatch;
    }

}
