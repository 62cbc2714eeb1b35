/*
 * Holds three float arrays. Each getter returns the stored array itself, so writes a caller makes
 * to it change the bean. All three are null until set.
 */
package com.renratra.pnlclass.bean;

public class ThresholdsBean {

    /**
     * Array lengths are not checked anywhere in this class.
     */
    private float[] multiple_chord_seg;
    private float[] non_chord_seg;
    private float[] single_chord_seg;

    public float[] getMultiple_chord_seg() {
        return multiple_chord_seg;
    }

    public float[] getNon_chord_seg() {
        return non_chord_seg;
    }

    public float[] getSingle_chord_seg() {
        return single_chord_seg;
    }

    public void setMultiple_chord_seg(float[] multiple_chord_seg) {
        this.multiple_chord_seg = multiple_chord_seg;
    }

    public void setNon_chord_seg(float[] non_chord_seg) {
        this.non_chord_seg = non_chord_seg;
    }

    public void setSingle_chord_seg(float[] single_chord_seg) {
        this.single_chord_seg = single_chord_seg;
    }
}
