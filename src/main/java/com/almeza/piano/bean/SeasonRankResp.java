package com.almeza.piano.bean;

import java.util.List;

/**
 * One page of a piece's season ranking.
 */
public class SeasonRankResp {

    private List<SeasonRankBean> rankList;

    public List<SeasonRankBean> getRankList() {
        return rankList;
    }

    public void setRankList(List<SeasonRankBean> rankList) {
        this.rankList = rankList;
    }
}
