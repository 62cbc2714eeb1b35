/*
 * Holds one scanned device's id, name and signal value, plus a status int. There is no logic
 * beyond accessors.
 */
package com.renratra.pnlclass.bean;

/**
 * desc   :蓝牙信息
 */
public class BleInfo {
    private String id;
    private String name;
    private float signal;
    /**
     * Not set by the constructor, so it stays 0 until setStatus is called.
     */
    private int status;

    public BleInfo(String id, String name, float signal) {
        this.id = id;
        this.name = name;
        this.signal = signal;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getSignal() {
        return signal;
    }

    public int getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSignal(float signal) {
        this.signal = signal;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
