package com.almeza.piano.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * One string of the guzheng on the tuning screen. name is the string's number, type 1 a marker
 * string drawn in another colour, result the last tuning state (3 while untuned) and
 * indexProgress where the pitch sat on the meter.
 */
@Getter
@Setter
public class StringBean {

    private int name;
    private int type;
    private int result;
    private boolean selected;
    private int leftMargin;
    private float indexProgress;

    public StringBean(int name, int type, int result, boolean selected, int leftMargin) {
        this.name = name;
        this.type = type;
        this.result = result;
        this.selected = selected;
        this.leftMargin = leftMargin;
    }
}
