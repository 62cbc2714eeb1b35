package com.almeza.piano.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Result of a search: sourceType 1 fills musics, 2 fills books.
 */
@Getter
@Setter
public class SearchResp {

    private int sourceType;
    private List<MusicBean> musics;
    private BookResp books;
}
