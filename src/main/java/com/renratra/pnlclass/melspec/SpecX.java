/*
 * Static native bindings into the melspec library that work on PCM float buffers; the library
 * loads before first use.
 */
package com.renratra.pnlclass.melspec;

public class SpecX {
    static {
        MelspecLoader.ensureLoaded();
    }

    public static native int melspec(float pcm[], int length, float melspec[], int retCnt);

    public static native boolean isMute(float pcm[], int length);

    public static native void muteReset(boolean clearMode, int threshold);

    public static native void reset();
}
