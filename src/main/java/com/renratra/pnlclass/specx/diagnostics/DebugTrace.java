/*
 * Collects debug state in static buffers guarded by the class lock. Status lines, counters and
 * texts are rendered into a status string. Audio samples, mel frames, model probabilities and
 * algorithm results are kept in size-capped buffers that drop their oldest entry when full. Every
 * add method returns at once while tracing is disabled. Changes to status, counters and texts go
 * through scheduleFlush, which runs flush directly or posts it on the main-thread Handler, so
 * listeners get buildStatusText about once a second unless an immediate flush is asked for.
 * buildReport packs everything into one map and can reset all buffers.
 */
package com.renratra.pnlclass.specx.diagnostics;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 设置跟踪：DebugTrace.setEnabled(true);
 * 跟踪：累计：DebugTrace.addCounter("ScanAsyncCount");
 * 若为字符则：DebugTrace.addText("blist", (String) value);
 * 获取跟踪：String text = DebugTrace.buildStatusText()
 *
 */
public class DebugTrace {
    private static boolean enabled = false;
    /**
     * Setting this to 0 turns off the audio, mel, probability and result buffers, but not
     * counters, texts or status lines.
     */
    private static int bufferScale = 5; //最大缓冲的数据，默认为：5，也就是5，则音频缓冲5s*16000或梅尔15*5= 75帧

    /**
     * Each line is kept once, with the most recently added line last.
     */
    private static List<String> statusLines; //状态信息
    /**
     * Time of the last flush in milliseconds; reset sets it to 0, so the next scheduleFlush call
     * flushes at once.
     */
    private static long lastFlushTime;
    /**
     * One reused Runnable, so that removeCallbacks can cancel a pending delayed flush.
     */
    private static Runnable flushTask;
    /**
     * A delayed flush runs on the main thread, while an immediate flush runs on the caller's
     * thread.
     */
    private static Handler handler;
    private static List<Function<String, Void>> listeners; //回调信息

    private static Map<String, Integer> counters;
    private static Map<String, String> texts;

    /**
     * Each entry is a single-key map from the time, as a string, to a copy of the probability
     * matrix.
     */
    private static List<Object> modelProbs;
    private static List<float[]> audioFrames;
    /**
     * Running total of the samples held in audioFrames, reduced whenever a frame is dropped.
     */
    private static int audioSampleCount; //音频采样的个数，防止占用过大存储
    private static List<float[]> melSpecs;
    private static List<Object> melFeatures;
    private static List<Object> algorithmResults;
    /**
     * The last recorded peak value; maxProbIndex holds the time passed with it, not an array
     * index.
     */
    private static float maxProb = 0f;
    private static int maxProbIndex = 0;

    public static void setBufferScale(int n) {
        // Negative values are ignored.
        if (n >= 0) DebugTrace.bufferScale = n;
    }

    /**
     * 函数添加状态
     *
     * @param aStatusLine 函数内容
     */
    public static void addStatus(String aStatusLine) {
        addStatusAndFlush(aStatusLine, false);
    }

    /**
     * 计划最终刷新状态
     *
     * @param aFlushNow 是否马上刷新
     */
    public static void scheduleFlush(boolean aFlushNow) {
        if (!enabled) return;
        //设置回调函数
        if (flushTask == null)
            flushTask = new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            };
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        // Cancels any pending flush, so that at most one delayed flush is queued.
        if (flushTask != null)
            handler.removeCallbacks(flushTask);

        long nowTimeMills = System.currentTimeMillis();
        // Example: with the last flush at t=0, a call at t=400 posts a flush for t=1400, and a
        // call at t=900 moves it to t=1900. A call at t=1500 flushes at once, because 1500 > 1000,
        // so a steady stream of updates cannot postpone the flush forever.
        if (aFlushNow || (nowTimeMills - lastFlushTime) > 1000)
            flush();
        else handler.postDelayed(flushTask, 1000 /*minDelay*/);
    }

    /**
     * 回调所有人，刷新的时候
     */
    private static void flush() {
        if (!enabled) return;
        lastFlushTime = System.currentTimeMillis();
        String s = buildStatusText();
        try {
            // Listeners are called in the order they were added. A null list, or an exception from
            // one listener, stops the remaining listeners.
            for (Function<String, Void> listener : listeners) {
                listener.apply(s);
            }
        } catch (Exception ignored) {
        } //忽略无回调或回调抛出的异常
    }

    /**
     * 清空所有计数器
     */
    public static synchronized void clearCounters() {
        // Leaves status lines and data buffers untouched and schedules no flush.
        if (counters != null) {
            counters.clear();
        }
        if (texts != null) {
            texts.clear();
        }
    }

    /**
     * 添加状态，并刷新
     *
     * @param aStatusLine 状态语句
     * @param aFlushNow   是否马上刷新输出
     */
    public static void addStatusAndFlush(String aStatusLine, boolean aFlushNow) {
        if (!enabled) return;
        synchronized (DebugTrace.class) {
            if (statusLines == null) statusLines = new ArrayList<>();

            // Move it to the end
            statusLines.remove(aStatusLine);
            statusLines.add(aStatusLine);
        }

        // Schedule flush
        scheduleFlush(aFlushNow);
    }


    /**
     * 添加梅尔频谱
     *
     * @param n       区间元素
     * @param m       有效长度
     * @param endTime 时间
     */
    public static void addMelSpec(float[] n, int m, int endTime) {
        // The empty-frame check runs before the bufferScale test, so warnings are still recorded
        // when buffering is off.
        if (isEnabled()) checkMelData(n, m, endTime);
        if (!enabled || bufferScale == 0) return;
        synchronized (DebugTrace.class) {
            if (melSpecs == null) {
                melSpecs = new LinkedList<>();
            }

            // The cap is bufferScale*30 frames, which is 150 at the default scale; the oldest
            // frame is dropped first.
            if (melSpecs.size() >= bufferScale * 30) {
                melSpecs.remove(0);
            }
            // Keeps only the first m values; an m larger than the array pads the copy with zeros.
            float[] data = Arrays.copyOf(n, m);
            melSpecs.add(data);
        }
    }

    /**
     * 添加模型概率
     *
     * @param n    数据
     * @param time 时间预估
     */
    public static void addModelProb(float[][] n, int time) {
        if (!isEnabled()) return;
        // Starting at 0 means that a matrix with no positive value reports index 0 and value 0.
        // The index is the column within its row, and the row is not kept.
        float tempMax = 0f;
        int tempMaxIndex = 0;


        //取数据最大值
        for (float[] floats : n) {
            for (int j = 0; j < floats.length; j++) {
                if (floats[j] > tempMax) {
                    tempMax = floats[j];
                    tempMaxIndex = j;
                }
            }
        }


        //记录最大值
        if (time - maxProbIndex > 35 || tempMax >= maxProb) {
            addText("MaxProb", String.format("idx:%d [%d,%f]", time, tempMaxIndex, tempMax));
            maxProb = tempMax;
            maxProbIndex = time;
        }

        if (bufferScale <= 0) return;
        // An empty matrix still updates MaxProb but is not buffered, since the copy needs n[0].
        if (n.length <= 0) return;
        synchronized (DebugTrace.class) {
            if (modelProbs == null) {
                modelProbs = new LinkedList<>();
            }

            // Each row copy is sized to n[0].length, so no row may be longer than the first.
            float[][] data = new float[n.length][n[0].length];
            for (int i = 0; i < n.length; i++) {
                System.arraycopy(n[i], 0, data[i], 0, n[i].length);
            }

            //最大数组帧数，如果超过了，就删除第一个
            if (modelProbs.size() >= bufferScale * 15) {
                modelProbs.remove(0);
            }
            if (modelProbs != null) {
                modelProbs.add(Collections.singletonMap(String.valueOf(time), data));
            }
        }
    }


    /**
     * 缓冲区数据转字符串显示
     *
     * @return 生成状态信息文本
     */
    public static synchronized String buildStatusText() {
        if (!enabled) return "";
        StringBuilder sb = new StringBuilder();

        // Status lines
        if (statusLines != null)
            for (String line : statusLines) if (line.length() < 50) {//长度限制
                sb.append("· ");
                sb.append(line);
                sb.append("\n");
            }

        // Counts
        if (counters != null)
            for (Map.Entry<String, Integer> i : counters.entrySet()) {
                sb.append(i.getKey());
                sb.append(": ");
                sb.append(i.getValue());
                sb.append("\n");
            }

        // Texts
        if (texts != null)
            for (Map.Entry<String, String> i : texts.entrySet()) {
                if (i.getValue().startsWith("\n") || i.getValue().length() < 50) {//长度达到50且不以换行开头则不显示
                    sb.append(i.getKey());
                    sb.append(": ");
                    sb.append(i.getValue());
                    sb.append("\n");
                }
            }

        return sb.toString();
    }

    public static void setEnabled(boolean enabled) {
        DebugTrace.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }


    /**
     * 移除回调
     *
     * @param l 回调函数
     */
    public static void removeListener(Function<String, Void> l) {
        // While disabled, any removal clears every listener, whatever the argument.
        if (enabled && listeners != null) listeners.remove(l);
        else if (listeners != null) listeners.clear();
    }

    /**
     * 检测数据
     *
     * @param shortData float数据
     * @param len       检测长度
     * @param time      时间
     */
    private static void checkMelData(float[] shortData, int len, int time) {
        boolean hasData = false;
        for (int j = 0; j < len; j++) {
            // A value of -100 counts as empty. A frame whose first len values are all -100, or a
            // len of 0, records the time under the anomaly key.
            if (shortData[j] != -100) {
                hasData = true;
                break;
            }
        }
        if (!hasData) {
            addText("当前梅尔数据异常", "" + time);
        }
    }


    /**
     * 添加梅尔特征值
     *
     * @param featureBand mel特征
     * @param time        时间
     */
    public static void addMelFeature(float featureBand[], int time) {
        if (isEnabled()) {
            checkMelData(featureBand, featureBand.length, time);
        }
        if (!enabled || bufferScale == 0) return;
        synchronized (DebugTrace.class) {
            if (melFeatures == null) {
                melFeatures = new LinkedList<>();
            }

            // Capped at bufferScale*15 entries; each entry is a single-key map from the time to a
            // copy of the band.
            if (melFeatures.size() >= bufferScale * 15) {
                melFeatures.remove(0);
            }

            float[] data = Arrays.copyOf(featureBand, featureBand.length);
            melFeatures.add(Collections.singletonMap(String.valueOf(time), data));
        }
    }

    /**
     * 添加音频数据
     *
     * @param audioData float
     */
    public static void addAudio(float audioData[]) {
        if (!enabled || bufferScale == 0) return;
        synchronized (DebugTrace.class) {
            if (audioFrames == null) {
                audioFrames = new LinkedList<>();
            }

            audioSampleCount += audioData.length;
            // The count already includes the new frame. Example: at scale 5 the cap is 80000; with
            // 1600-sample frames, frame 51 brings the count to 81600, so the first frame is
            // dropped, giving 80000. Only one frame is dropped per call, so the count can stay
            // above the cap when new frames are larger than old ones.
            if (audioSampleCount > bufferScale * 16000 && !audioFrames.isEmpty()) {
                audioSampleCount -= audioFrames.get(0).length;
                audioFrames.remove(0);
            }


            float[] data = Arrays.copyOf(audioData, audioData.length);
            audioFrames.add(data);
        }
    }

    /**
     * 添加算法输出
     *
     * @param result 识别结果
     */
    public static void addAlgorithmResult(Object result) {
        if (!enabled || bufferScale == 0) return;
        synchronized (DebugTrace.class) {
            if (algorithmResults == null) {
                algorithmResults = new LinkedList<>();
            }

            //限制返回的结果在20
            if (algorithmResults.size() >= 20)
                algorithmResults.remove(0);
            // The result object is stored as passed, without a copy.
            algorithmResults.add(result);
        }
    }

    /**
     * 添加数据
     *
     * @param key 关键字
     * @param s   数据
     */
    public static void addText(String key, String s) {
        putText(key, s, false);
    }

    /**
     * 添加计数器
     *
     * @param key 关键字
     */
    public static void addCounter(String key) {
        addCounterBy(key, 1);
    }

    /**
     * 添加计数器
     *
     * @param key    关键字
     * @param adding 添加的值
     */
    public static void addCounterBy(String key, int adding) {
        addCounterAndFlush(key, adding, false);
    }

    /**
     * 添加计数器并刷新，负数用于删除
     *
     * @param key      键值
     * @param adding   数量
     * @param flushNow 是否刷新
     */
    public static void addCounterAndFlush(String key, int adding, boolean flushNow) {
        if (!enabled) return;
        synchronized (DebugTrace.class) {
            if (counters == null) {
                counters = new HashMap<>();
            }

            // Example: a count of 3 with adding 2 becomes 5; adding 0 creates the key with the
            // value 0 if it is absent.
            if (adding < 0) {
                counters.remove(key); //传递负数则删除
            } else {
                int value = adding;
                if (counters.containsKey(key)) {
                    value += counters.get(key);
                }
                counters.put(key, value);
            }
        }

        scheduleFlush(flushNow);
    }

    /**
     * 添加数据
     *
     * @param key      关键字
     * @param text     数据
     * @param flushNow 是否刷新
     */
    public static void putText(String key, String text, boolean flushNow) {
        if (!enabled) return;
        synchronized (DebugTrace.class) {
            if (texts == null) {
                texts = new HashMap<>();
            }
            // A null text deletes the key.
            if (text == null) {
                texts.remove(key);
            } else {
                texts.put(key, text);
            }
        }
        scheduleFlush(flushNow);
    }



    /**
     * 重置所有数据
     */
    public static void reset() {
        synchronized (DebugTrace.class) {
            // Cancels a pending delayed flush before the data is dropped.
            if (flushTask != null && handler != null) {
                handler.removeCallbacks(flushTask);
            }

            statusLines = null;
            texts = null;
            counters = null;

            modelProbs = null;
            audioFrames = null;
            melFeatures = null;
            melSpecs = null;
            audioSampleCount = 0;
            maxProb = 0f;
            maxProbIndex =0;
            algorithmResults = null;

            // With all data null, listeners receive an empty string, and only while tracing is
            // enabled. Listeners, enabled, bufferScale and the handler are kept.
            flush();  // Set flushed state
            lastFlushTime = 0;
        }
    }

    /**
     * 构建传递到json数据
     *
     * @param andReset 重置所有的数据
     * @return map数据
     */
    public static Object buildReport(boolean andReset) {
        synchronized (DebugTrace.class) {
            // Counters and texts share one map, so a text with the same key as a counter, or a key
            // named Time, overwrites the earlier entry.
            Map report = counters != null ? new HashMap(counters) : new HashMap();
            if (texts != null) report.putAll(texts);
            report.put("Time", new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            report.put("状态信息", statusLines != null ? statusLines : Collections.emptyList());
            // The live buffer lists are put in, not copies; because reset nulls the fields, a
            // report built with andReset keeps the old lists.
            report.put("Audio", audioFrames != null ? audioFrames : Collections.emptyList());
            report.put("Mels", melFeatures != null ? melFeatures : Collections.emptyList());
            report.put("MelSpec", melSpecs != null ? melSpecs : Collections.emptyList());
            report.put("ModelProb", modelProbs != null ? modelProbs : Collections.emptyList());
            report.put("算法返回", algorithmResults != null ? algorithmResults : Collections.emptyList());

            if (andReset) reset();
            return report;
        }
    }


    /**
     * 添加回调
     *
     * @param ds 函数
     */
    public static void addListener(Function<String, Void> ds) {
        // Listeners register only while tracing is enabled. Duplicates are allowed, and the list
        // is not guarded by the class lock.
        if (!enabled) return;
        if (listeners == null)
            listeners = new ArrayList<>();
        listeners.add(ds);
    }
}
