/*
 * Serializable settings for the central C check: an int switch, an int check status, an int slice
 * length and a float offset scale. It has plain accessors and a hand-built JSON-style toString.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

/**
 * 中央C速度相关信息
 */
public class CentralCInfoBean implements Serializable {
    /**
     * Builds a JSON object string by hand, for example {"centerCSwitch":1, "dataSliceLength":2048,
     * "freqOffsetScale":0.5,"checkStatus":0}. Every value is numeric, so none is quoted, and the
     * key order differs from the field order.
     */
    @Override
    public String toString() {
        return "{\"centerCSwitch\":" + centerCSwitch +
                ", \"dataSliceLength\":" + dataSliceLength +
                ", \"freqOffsetScale\":" + freqOffsetScale +
                ",\"checkStatus\":" + checkStatus +
                '}';
    }

    /**
     * Pins the serialization identity so that stored or transmitted instances still deserialize
     * after compatible changes to the class.
     */
    private static final long serialVersionUID = 5059869352583332775L;
    /**
     * 中央C音测评开关
     */
    private int centerCSwitch;
    /**
     * 测量次数
     */
    private int checkStatus;
    /**
     * 音频截取长度
     */
    private int dataSliceLength;
    /**
     * 偏差系数
     */
    private float freqOffsetScale;

    public int getCenterCSwitch() {
        return centerCSwitch;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public int getDataSliceLength() {
        return dataSliceLength;
    }

    public float getFreqOffsetScale() {
        return freqOffsetScale;
    }

    public void setCenterCSwitch(int centerCSwitch) {
        this.centerCSwitch = centerCSwitch;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setDataSliceLength(int dataSliceLength) {
        this.dataSliceLength = dataSliceLength;
    }

    public void setFreqOffsetScale(float freqOffsetScale) {
        this.freqOffsetScale = freqOffsetScale;
    }
}
