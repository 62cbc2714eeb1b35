/*
 * Static native bindings into the melspec library, which loads when the class initializes.
 */
package com.renratra.pnlclass.melspec;

public class Tiger {
    static {
        MelspecLoader.ensureLoaded();
    }

    public static native int init(int instrument);

    public static native void setData(char[] waveformData, int instrument);

    public static native void encrypt(String str);
}
