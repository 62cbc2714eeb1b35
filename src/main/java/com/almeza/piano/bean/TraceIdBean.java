package com.almeza.piano.bean;

/**
 * Bus event about the search trace id; isReset asks every screen to drop the id it holds.
 */
public class TraceIdBean {

    public final boolean isReset;

    public TraceIdBean(boolean isReset) {
        this.isReset = isReset;
    }
}
