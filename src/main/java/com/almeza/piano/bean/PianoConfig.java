/*
 * Maps two JSON keys onto nested array fields through Gson's SerializedName.
 */
package com.almeza.piano.bean;

import com.google.gson.annotations.SerializedName;

public class PianoConfig {

    /**
     * The JSON key, not the field name, decides parsing, and the length of each inner array is not
     * checked.
     */
    @SerializedName("pitchs_freqs_range")
    private float[][] freqRanges;//钢琴配置频率范围

    @SerializedName("pitchs_statu_buffer_size")
    private int[][] statusCatch;//钢琴配置的状态缓冲大小

    public float[][] getFreqRanges() {
        return freqRanges;
    }

    public int[][] getStatusCatch() {
        return statusCatch;
    }

    public void setFreqRanges(float[][] freqRanges) {
        this.freqRanges = freqRanges;
    }

    public void setStatusCatch(int[][] statusCatch) {
        this.statusCatch = statusCatch;
    }
}
