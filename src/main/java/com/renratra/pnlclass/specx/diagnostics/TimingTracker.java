/*
 * Measures wall-clock milliseconds between matching startTimer and stopTimer calls per tag, using
 * one static map shared by all callers. Both calls do nothing while the tracker is disabled.
 */
package com.renratra.pnlclass.specx.diagnostics;

import java.util.HashMap;
import java.util.Map;

public class TimingTracker {
    private static boolean enabled = false;
    private static Map<String, Long> startTimes = new HashMap<>();

    public static void setEnabled(boolean newEnabled) {
        enabled = newEnabled;
    }

    public static void startTimer(String tagStr) {
        if (!enabled) return;
        if (startTimes.containsKey(tagStr)) {
            String warning = "已包含此tag，请确保每个计时方法有不同的tag " + tagStr;
        }
        // Starting a tag that is already running overwrites its earlier start time.
        startTimes.put(tagStr, System.currentTimeMillis());
    }

    public static int stopTimer(String tagStr) {
        if (!enabled) return -1;
        // Returns -1 when disabled or when the tag was never started. Each stop removes the tag,
        // so a second stop also returns -1.
        if (!startTimes.containsKey(tagStr)) return -1;
        long startTime = startTimes.get(tagStr);
        startTimes.remove(tagStr);
        long totalTime = System.currentTimeMillis() - startTime;
        String message = String.format(" %s run time:%s ms", tagStr, totalTime);
        return (int) totalTime;
    }
}
