package com.almeza.piano.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One piece of music as the server lists it (book music lists, search, recent practice). It
 * travels between screens as a Serializable extra, so every field must stay serializable. The
 * last five fields are set on the client only: list selection, search position, where the user
 * came from and the analytics trace id.
 */
@Getter
@Setter
public class MusicBean implements Serializable {

    private long id;
    private long musicId;
    private String musicName;
    private long bookId;
    private String bookName;
    private int isFavorite;
    private int isFree;
    private int isSpecial;
    private int isShare;
    private int hasVideo;
    private String videoUrl;
    private String singVideoUrl;
    private int formerPageNo;
    private int keySignatures;
    private List<String> svgList;

    private boolean select;
    private int curIndex;
    private boolean fromQpk;
    private String trackFrom;
    private String traceId;

    public MusicBean() {
    }

    /**
     * The form posted on the event bus when a piece's favourite state changes.
     */
    public MusicBean(long id, int isFavorite) {
        this.id = id;
        this.isFavorite = isFavorite;
    }
}
