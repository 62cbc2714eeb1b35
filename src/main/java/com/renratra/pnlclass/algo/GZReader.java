/*
 * Static Java entry points to a native library; every method is static native, so any state these
 * calls share is held on the native side.
 */
package com.renratra.pnlclass.algo;

import android.util.Pair;

import java.nio.ByteBuffer;
import java.util.List;

public class GZReader {

    static {
        // Runs once when the class is first initialized. If the library cannot be found, this
        // throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("tensorflowlite_jni"); //加载库
    }

    /**
     * 获取算法版本
     */
    public static native String version();

    public static native void createOrReset(String nnmPath, boolean gpu);

    public static native int load(ByteBuffer buffer);

    public static native void release();

    public static native String error();

    public static native List<String> processMatch(float[] nums, int numlength);

    public static native void getPS(float[][] def);

    public static native void getMS(float[] def);

    public static native Pair<Integer, Integer> ic();

    public static native int frameCount();

    public static native int idx();

    public static native int hopLen();

    public static native int keySize();

    public static native void incIdx(int ic);

    public static native byte[] next();

    public static native String getStatisticsData();

    public static native int setThresholdsTable(float[] multi_chord_point, float[] noChord_point, float[] oneChord_point);

}
