/*
 * Frame record that the detect manager's save path fills through its two setters.
 */
package com.renratra.pnlclass.specx;

public class FreqData {

    public void setIndex(int index) {
    }

    public void setSamples(short[] samples) {
    }
}
