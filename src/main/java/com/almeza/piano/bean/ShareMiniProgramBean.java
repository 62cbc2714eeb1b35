package com.almeza.piano.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A WeChat mini program message to share: the program's original id (userName), page path and
 * type, the message text, and the web page for old WeChat versions (imageUrl).
 */
@Getter
@Setter
public class ShareMiniProgramBean {

    private String userName;
    private String path;
    private int miniProgramType;
    private String title;
    private String description;
    private String imageUrl;
    private int shareFrom;
}
