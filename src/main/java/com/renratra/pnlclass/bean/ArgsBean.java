package com.renratra.pnlclass.bean;

import java.io.Serializable;

/**
 * The guides a page has shown, kept per user in preferences as a serialized object and handed
 * back to the pages at start.
 */
public class ArgsBean implements Serializable {

    private int[] arr;

    public int[] getArr() {
        return arr;
    }

    public void setArr(int[] arr) {
        this.arr = arr;
    }
}
