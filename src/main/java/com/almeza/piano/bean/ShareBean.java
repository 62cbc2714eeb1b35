package com.almeza.piano.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * What a web page asks to share. A page is shared as an IMAGE (the picture alone) or a CARD (a
 * link with title, description and the picture as thumbnail). The picture is imageUrl or, without
 * one, imageBase64. type is the text "wechat" (else the moments) for a direct share, or for the
 * share dialog the list of buttons to offer ("saveImage", "wechat", "friendCircle"), so it stays
 * an Object as Gson reads it. A non-zero shareFrom is reported back to the page.
 */
@Getter
@Setter
public class ShareBean {

    public static final String IMAGE = "image";
    public static final String CARD = "card";

    private Object type;
    private String title;
    private String description;
    private String jumpUrl;
    private String imageUrl;
    private String imageBase64;
    private int shareFrom;
}
