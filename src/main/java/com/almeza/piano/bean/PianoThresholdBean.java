/*
 * Wraps one int array of thresholds.
 */
package com.almeza.piano.bean;

import java.util.Arrays;

public class PianoThresholdBean {

    private int[] pianoThreshold;

    public int[] getPianoThreshold() {
        return pianoThreshold;
    }

    public void setPianoThreshold(int[] pianoThreshold) {
        this.pianoThreshold = pianoThreshold;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements, or null for a missing array, instead of the array's
        // identity.
        return "PianoThresholdBean{"
                +"pianoThreshold=" + Arrays.toString(pianoThreshold)
                +'}';
    }
}
