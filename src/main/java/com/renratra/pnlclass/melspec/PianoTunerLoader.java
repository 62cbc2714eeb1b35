/*
 * Loads the native PianoTuner library once, when the first ensureLoaded call triggers class
 * initialization; a link failure is caught and stored instead of thrown.
 */
package com.renratra.pnlclass.melspec;

class PianoTunerLoader {
    private static final Throwable loadError;
    private static volatile boolean loaded;

    static {
        Throwable t = null;
        try {
            System.loadLibrary("PianoTuner");
        } catch (UnsatisfiedLinkError e) {
            t = e;
        }
        loadError = t;
    }

    static void ensureLoaded() {
        if (loaded) return;
        loaded = true;
    }
}
