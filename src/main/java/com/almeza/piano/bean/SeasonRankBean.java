package com.almeza.piano.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of a season ranking. isFooterView is set on the client on the last row of the list.
 */
@Getter
@Setter
public class SeasonRankBean {

    private long userId;
    private int rank;
    private String nickname;
    private String headIcon;
    private String headFrameIcon;
    private String score;
    @Getter(lombok.AccessLevel.NONE)
    @Setter(lombok.AccessLevel.NONE)
    private boolean isFooterView;

    public boolean isFooterView() {
        return isFooterView;
    }

    public void setIsFooterView(boolean isFooterView) {
        this.isFooterView = isFooterView;
    }
}
