package com.almeza.piano.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * The newest app version. flag 0 means up to date, 1 an optional and 2 a forced update;
 * indexPopup 1 lets the home page offer it. sourceType 0 updates through the app store, else from
 * downloadPath.
 */
@Getter
@Setter
public class VersionBean {

    private int flag;
    private int indexPopup;
    private String lastVersion;
    private String title;
    private String subTitle;
    private String note;
    private int sourceType;
    private String downloadPath;
}
