package com.almeza.piano.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A series of teaching books. select is the client's tab state and is not sent by the server.
 */
@Getter
@Setter
public class SeriesBean implements Serializable {

    private long id;
    private String seriesName;
    private String coverUrl;
    private boolean select;
}
