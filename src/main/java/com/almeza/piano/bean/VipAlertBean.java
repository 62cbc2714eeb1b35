package com.almeza.piano.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A web page's request to show the membership alert, with what the user was looking at.
 */
@Getter
@Setter
public class VipAlertBean {

    private String entrance;
    private String trigger;
    private long bookId;
    private String bookName;
    private long musicId;
    private String musicName;
}
