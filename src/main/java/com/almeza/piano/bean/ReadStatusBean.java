/*
 * Holds one int read status, stored in the field redStatus.
 */
package com.almeza.piano.bean;

public class ReadStatusBean {

    private int redStatus;//已读状态

    public int getRedStatus() {
        return redStatus;
    }

    public void setRedStatus(int redStatus) {
        this.redStatus = redStatus;
    }
}
