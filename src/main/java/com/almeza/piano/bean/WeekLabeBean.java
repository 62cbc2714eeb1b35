package com.almeza.piano.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The instruments (music labels) the user has reports for; check is the client's tab state.
 */
@Getter
@Setter
public class WeekLabeBean {

    private List<MusicLabelListBean> musicLabelList;

    @Getter
    @Setter
    public static class MusicLabelListBean {

        private int musicLabel;
        private String musicLabelDesc;
        private int days;
        private boolean check;
    }
}
