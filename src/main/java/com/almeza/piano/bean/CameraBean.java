/*
 * Wraps one public boolean flag; the constructor sets it, and it stays writable directly
 * afterwards.
 */
package com.almeza.piano.bean;

public class CameraBean {
    /**
     * 是否停止分析
     */
    public boolean isStopAnalyzer;

    public CameraBean(boolean isStopAnalyzer) {
        this.isStopAnalyzer = isStopAnalyzer;
    }

}
