/*
 * One feedback option with an id, its text, an entry-type code and a checked flag for selection
 * state.
 */
package com.almeza.piano.bean;

public class FeedBackQTBean {
    private int     enterType;
    private String  feedbackOption;
    private int     id;
    /**
     * Accessed as isCheck/setCheck, so bean tools name the property check; defaults to false.
     */
    private boolean isCheck;

    public int getEnterType() {
        return enterType;
    }

    public String getFeedbackOption() {
        return feedbackOption;
    }

    public int getId() {
        return id;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public void setFeedbackOption(String feedbackOption) {
        this.feedbackOption = feedbackOption;
    }

    public void setId(int id) {
        this.id = id;
    }
}
