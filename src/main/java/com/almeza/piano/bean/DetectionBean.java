/*
 * Holds a two-dimensional float array and a starting int, both passed through getters and setters.
 */
package com.almeza.piano.bean;

public class DetectionBean {

    /**
     * The getter returns the same array object the setter received, so edits to it change this
     * bean; rows may differ in length.
     */
    private float[][] pitchs_freq_rangs;
    private int starting_pitch;

    public float[][] getPitchs_freq_rangs() {
        return pitchs_freq_rangs;
    }

    public int getStarting_pitch() {
        return starting_pitch;
    }

    public void setPitchs_freq_rangs(float[][] pitchs_freq_rangs) {
        this.pitchs_freq_rangs = pitchs_freq_rangs;
    }

    public void setStarting_pitch(int starting_pitch) {
        this.starting_pitch = starting_pitch;
    }
}
