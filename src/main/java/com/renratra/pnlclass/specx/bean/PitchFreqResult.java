/*
 * Plain data holder for one pitch-detection result: fields with getters and setters, a set of
 * status codes, and a toString that prints every field for logging. No setter checks its input, so
 * any int can be stored in pitch or status. The Status annotation lists all seven codes. Because
 * its retention is SOURCE, it only lets lint check annotated int values and leaves nothing at run
 * time.
 */
package com.renratra.pnlclass.specx.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PitchFreqResult {
    /**
     * 音名
     */
    private int pitch;

    /**
     * 音高
     */
    private float freq;
    /**
     * 标准音高
     */
    private float standFreq;
    /**
     * 进度
     */
    private float progress;
    /**
     * 音符对应后进度
     */
    private float indexProgress;
    /**
     * 状态
     */
    private int status;

    public float getFreq() {
        return freq;
    }

    public float getIndexProgress() {
        return indexProgress;
    }

    public int getPitch() {
        return pitch;
    }

    public float getProgress() {
        return progress;
    }

    public float getStandFreq() {
        return standFreq;
    }

    public int getStatus() {
        return status;
    }



    public void setFreq(float freq) {
        this.freq = freq;
    }

    public void setIndexProgress(float indexProgress) {
        this.indexProgress = indexProgress;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setStandFreq(float standFreq) {
        this.standFreq = standFreq;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * STATUS_ERROR is the only negative code; the others run from 0 to 5.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_SMALL = 1;
    public static final int STATUS_LARGE = 2;
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_UNKNOWN = 3;
    public static final int STATUS_TOO_SMALL = 4;
    public static final int STATUS_TOO_LARGE = 5;

    @IntDef(value = {STATUS_OK, STATUS_SMALL, STATUS_LARGE, STATUS_ERROR, STATUS_UNKNOWN, STATUS_TOO_SMALL, STATUS_TOO_LARGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, handy in log lines.
        return "PitchFreqResult{" +
                "pitch=" + pitch +
                ", freq=" + freq +
                ", standFreq=" + standFreq +
                ", progress=" + progress +
                ", indexProgress=" + indexProgress +
                ", status=" + status +
                '}';
    }
}
