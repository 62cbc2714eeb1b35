/*
 * Holds one int, musicLabel, which defaults to 0 until setMusicLabel is called.
 */
package com.almeza.piano.bean;

public class LogoutBean {

    /**
     * musicLabel : 0
     */
    private int musicLabel;

    public int getMusicLabel() {
        return musicLabel;
    }

    public void setMusicLabel(int musicLabel) {
        this.musicLabel = musicLabel;
    }
}
