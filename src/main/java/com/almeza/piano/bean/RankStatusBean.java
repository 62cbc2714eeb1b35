/*
 * Holds a single int rank status with a getter and setter.
 */
package com.almeza.piano.bean;

public class RankStatusBean {

    private int rankStatus;//上榜状态

    public int getRankStatus() {
        return rankStatus;
    }

    public void setRankStatus(int rankStatus) {
        this.rankStatus = rankStatus;
    }
}
