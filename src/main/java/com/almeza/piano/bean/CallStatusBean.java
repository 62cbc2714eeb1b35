/*
 * Holds a call status as alert text, an int button type, an int call status and a wxCode string,
 * each with a plain getter and setter. Nothing is checked or mapped, so ints stay 0 and strings
 * stay null until set.
 */
package com.almeza.piano.bean;

/**
 * 通话状态
 */
public class CallStatusBean {

    private String alertTxt;
    private int buttonType;
    private int callStatus;
    private String wxCode;

    public String getAlertTxt() {
        return alertTxt;
    }

    public int getButtonType() {
        return buttonType;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setAlertTxt(String alertTxt) {
        this.alertTxt = alertTxt;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }
}
