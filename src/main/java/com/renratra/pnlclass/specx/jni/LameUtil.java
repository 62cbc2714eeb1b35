package com.renratra.pnlclass.specx.jni;

/**
 * JNI binding of the LAME MP3 encoder in libmp3lame. The encoder is a single native instance:
 * init, then encode per chunk, then flush and close.
 */
public class LameUtil {

    static {
        System.loadLibrary("mp3lame");
    }

    /**
     * @param sampleRate    input and output sample rate in Hz
     * @param bitsPerSample bits per input sample
     * @param channels      input channel count
     * @param bitRate       output bit rate in kbit/s
     * @param quality       LAME quality, 0 (best) to 9 (fastest)
     */
    public static native void init(int sampleRate, int bitsPerSample, int channels, int bitRate, int quality);

    /**
     * Encodes samples from each channel buffer into mp3Buffer and returns the bytes written, or a
     * negative LAME error code.
     */
    public static native int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3Buffer);

    /**
     * Writes the encoder's remaining frames into mp3Buffer and returns their byte count.
     */
    public static native int flush(byte[] mp3Buffer);

    public static native void close();
}
