/*
 * Static hook that takes a frequency listener and a message; the method body is empty.
 */
package com.renratra.pnlclass.specx;

public final class FreqLogUtils {

    public static void dispatchLog(PianoFreqDetectManager.FreqListener callback, String message) {
    }
}
