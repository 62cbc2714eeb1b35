/*
 * Pairs a pitch int with an led int, both required by the only constructor, which means there is
 * no no-argument constructor.
 */
package com.renratra.pnlclass.bean;

public class LightInfo {
    private int pitch;
    private int led;


    public LightInfo(int pitch, int led) {
        this.pitch = pitch;
        this.led = led;
    }

    public int getLed() {
        return led;
    }

    public int getPitch() {
        return pitch;
    }

    public void setLed(int led) {
        this.led = led;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }
}
