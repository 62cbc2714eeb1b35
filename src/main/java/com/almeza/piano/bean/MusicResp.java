package com.almeza.piano.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A book with one page of its music list; musicCount is the total, musicList only this page.
 */
@Getter
@Setter
public class MusicResp {

    private long id;
    private String bookName;
    private int isFavorite;
    private int musicCount;
    private List<MusicBean> musicList;
}
