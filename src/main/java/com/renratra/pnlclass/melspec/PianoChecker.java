/*
 * Wraps a native checker from the PianoTuner library, which loads before first use; the public
 * constructor creates the native checker for a sampling rate, and the other native methods then
 * act on it.
 */
package com.renratra.pnlclass.melspec;

public class PianoChecker {
    static {
        PianoTunerLoader.ensureLoaded();
    }

    private long handle = 0;

    public PianoChecker(int samplingRate) {
        createChecker(samplingRate);
    }

    public native void createChecker(int samplingRate);

    public native int scalePitch(float[] data1, int len1, float[] data2, int len2);

    public native float[] scalePitchT(float[] data1);

    public native float getPitchScale();

    public native void setPitchScale(float scale);

    private PianoChecker() {
    }
}
