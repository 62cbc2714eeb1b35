package com.almeza.piano.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * An entry of the music-theory question bank (an institution and level). It is passed to the
 * course screen as a Serializable extra, also when built from a deep link.
 */
@Getter
@Setter
public class MusicBaseEntryBean implements Serializable {

    private String seriesId;
    private String productId;
    private String title;
    private String institution;
    private String level;
    private String pictUrl;
    private int hasFree;
}
