package com.almeza.piano.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * One homework piece. homeworkType 1 is a whole piece, 0 a section; handType 1 one hand.
 * homeworkStatus 0 and 1 are not yet handed in; redStatus 1 marks an unread review. selected and
 * showSeparator are the list's own state.
 */
@Getter
@Setter
public class WorkBean {

    private String musicName;
    private int homeworkType;
    private String phraseTypeTxt;
    private int handType;
    private int homeworkStatus;
    private int redStatus;
    private boolean selected;
    private boolean showSeparator;
}
