/*
 * Static native calls into the melspec library that return raw byte arrays; @Keep on the threshold
 * methods stops code shrinking from removing or renaming them.
 */
package com.renratra.pnlclass.melspec;

import androidx.annotation.Keep;

public class Reader {
    static {
        MelspecLoader.ensureLoaded();
    }

    public static native void createOrReset(String composeName);

    public static native byte[] next();

    public static native byte[] processMatch(float[][] dataPts, long timeStampMs);

    public static native byte[] getGroundTruth();

    @Keep
    public static native byte[] getThresholdsStrJson();
    @Keep
    public static native int setThresholdsTable(float timeCostSeconds[], float frameCoef[], float timestamp[]);
}
