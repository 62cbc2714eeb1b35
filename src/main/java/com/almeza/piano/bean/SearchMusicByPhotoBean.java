package com.almeza.piano.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Result of searching music by a photo of a score. Each hit tells where in the piece the photo
 * matched (startIdx, musicHitIdx); searchId ties a later click report to this search.
 */
@Getter
@Setter
@ToString
public class SearchMusicByPhotoBean {

    private String searchId;
    private List<MusicListBean> musicList;

    @Getter
    @Setter
    @ToString
    public static class MusicListBean implements Serializable {

        private long musicId;
        private String musicName;
        private long bookId;
        private String bookName;
        private int isFavorite;
        private int isFree;
        private int isSpecial;
        private int startIdx;
        private int musicHitIdx;
        private List<String> svgList;
        private String searchId;
    }
}
