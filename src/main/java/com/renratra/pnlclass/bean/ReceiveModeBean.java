/*
 * Serializable holder for a mode int and a bluetooth string, both set by the constructor and
 * changeable through setters.
 */
package com.renratra.pnlclass.bean;

import java.io.Serializable;

/**
 * desc   :接收模式
 */
public class ReceiveModeBean implements Serializable {

    private String bluetooth;
    private int mode;

    /**
     * The argument order is mode first, then bluetooth.
     */
    public ReceiveModeBean(int mode, String bluetooth) {
        this.mode = mode;
        this.bluetooth = bluetooth;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public int getMode() {
        return mode;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
