package com.almeza.piano.bean;

/**
 * Whether the user's guzheng tuning offsets are set.
 */
public class ZhengOffsetBean {

    private int zhengOffsetStatus;

    public int getZhengOffsetStatus() {
        return zhengOffsetStatus;
    }

    public void setZhengOffsetStatus(int zhengOffsetStatus) {
        this.zhengOffsetStatus = zhengOffsetStatus;
    }
}
