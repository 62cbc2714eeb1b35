package com.almeza.piano.bean;

/**
 * Number of unread customer-service messages.
 */
public class MsgCountBean {

    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
