/*
 * Static native bindings into the melspec library; create takes a JSON parameter string and an
 * instrument code, and process returns its result as a string.
 */
package com.renratra.pnlclass.melspec;

public class Tracker {
    static {
        MelspecLoader.ensureLoaded();
    }

    public static native int create(String paramJson, int instrument);
    public static native void setME(boolean isUint8);
    public static native void setIM(int instrument);

    public static native String process(float[][] dataPts, int totalWeight, long timestampArr[]);

    public static native String getError();
    public static native String getTickRanges(int tickId);
}
