/*
 * Public fields with no accessors or checks. toString prints all four, for example
 * TrackBean{startTime=0, pitch=60, indice=1, duration=500}.
 */
package com.renratra.pnlclass.bean;

public class TrackBean {

    public long startTime;
    public int pitch;
    public int indice;
    public long duration;

    @Override
    public String toString() {
        return "TrackBean{" +
                "startTime=" + startTime +
                ", pitch=" + pitch +
                ", indice=" + indice +
                ", duration=" + duration +
                '}';
    }
}
