/*
 * Static bindings to the PianoTuner native library, which loads when the class initializes. No
 * instances are involved, so any state the native side keeps is shared by every caller in the
 * process. init takes harmonicNum, samplingRate, channel and formatBytes, and the remaining calls
 * exchange pitches, frequencies, volumes and silence settings with the library.
 */
package com.renratra.pnlclass.melspec;

public class PianoTuner {
    static {
        PianoTunerLoader.ensureLoaded();
    }

    public static native void setConfig(float vocalVolume[][], int silent[][]);

    public static native void setSilentThreshold(int silent);

    public static native void init(int harmonicNum, int samplingRate, int channel, int formatBytes);

    public static native void setDetectMode(int mode);

    public static native void reset();

    public static native int isInited();

    public static native int SetVolumeData(float volume[], int index);

    public static native float getFreq(float freqs[], int index);

    public static native int getPitch(float freq);

    public static native float getDetectFreq(int pitch, float freq);

    public static native float getVolume();

    public static native float getVolume_debug();

    public static native float initSoundArea(int pitch);

    public static native int initStringsPitch(int pitch);

    public static native float[][] getPitchSFreqInterval(int pitch, int stringNum);

}
