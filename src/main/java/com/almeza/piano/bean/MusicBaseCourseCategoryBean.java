/*
 * Describes a course category with subjectId, title, lastCourseId, a total count and lessonType,
 * together with int flags hasBuyButton, complete and hasMockTest and a boolean isSelect.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

public class MusicBaseCourseCategoryBean implements Serializable {
    /**
     * hasBuyButton : 0
     * complete : 1
     * hasMockTest : 1
     * subjectId : string
     * title : string
     * lastCourseId : string
     * total : 0
     * lessonType : 0
     */
    private boolean isSelect;
    private int hasBuyButton;
    /**
     * An int, not a boolean: the sample shows 1 here and 0 for hasBuyButton, so any check on it
     * compares numbers rather than testing a flag.
     */
    private int complete;
    private int hasMockTest;
    private String subjectId;
    private String title;
    private String lastCourseId;
    /**
     * Defaults to 0 until setTotal is called; nothing here ties it to a list size.
     */
    private int total;
    private int lessonType;

    public int getHasBuyButton() {
        return hasBuyButton;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setHasBuyButton(int hasBuyButton) {
        this.hasBuyButton = hasBuyButton;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getHasMockTest() {
        return hasMockTest;
    }

    public void setHasMockTest(int hasMockTest) {
        this.hasMockTest = hasMockTest;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastCourseId() {
        return lastCourseId;
    }

    public void setLastCourseId(String lastCourseId) {
        this.lastCourseId = lastCourseId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLessonType() {
        return lessonType;
    }

    public void setLessonType(int lessonType) {
        this.lessonType = lessonType;
    }
}
