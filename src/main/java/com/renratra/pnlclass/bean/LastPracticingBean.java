/*
 * Four int progress values, each 0 until set, with accessors only and no checks.
 */
package com.renratra.pnlclass.bean;

/**
 * desc   :  上次课程进度
 */
public class LastPracticingBean {

    /**
     * No range is enforced on this field or on the three ints below it.
     */
    private int advancePhrase;
    private int classType;
    private int readHand;//前置练手
    private int readPhrase;//练习小节

    public int getAdvancePhrase() {
        return advancePhrase;
    }

    public int getClassType() {
        return classType;
    }

    public int getReadHand() {
        return readHand;
    }

    public int getReadPhrase() {
        return readPhrase;
    }

    public void setAdvancePhrase(int advancePhrase) {
        this.advancePhrase = advancePhrase;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setReadHand(int readHand) {
        this.readHand = readHand;
    }

    public void setReadPhrase(int readPhrase) {
        this.readPhrase = readPhrase;
    }
}
