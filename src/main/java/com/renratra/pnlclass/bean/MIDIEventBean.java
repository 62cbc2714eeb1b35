package com.renratra.pnlclass.bean;

/**
 * A MIDI message from a page: status byte (type and channel), note and velocity (gain).
 */
public class MIDIEventBean {

    private int status;
    private int pitch;
    private int gain;

    public int getStatus() {
        return status;
    }

    public int getPitch() {
        return pitch;
    }

    public int getGain() {
        return gain;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }
}
