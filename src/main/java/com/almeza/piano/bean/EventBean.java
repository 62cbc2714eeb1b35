/*
 * Event message with an int id and a String name, plus int constants for the id. The two-argument
 * constructor is the only one, so every instance starts with both fields set by the caller.
 */
package com.almeza.piano.bean;

public class EventBean {
    public static final int EVENT_LOGIN = 1;
    public static final int EVENT_LOGOUT = 2;
    public static final int EVENT_REFRESH_USER = 3;
    public static final int EVENT_REFRESH_PIANO_ROOM = 4;
    public static final int EVENT_PIANO_ROOM_STATE = 5;
    public static final int EVENT_PAY_FINISH = 6;
    public static final int EVENT_SHOW_BUY_DIALOG = 7;
    public static final int EVENT_QUIT_ROOM = 8;
    public static final int EVENT_JOIN_EXAM_LIST = 9;
    public static final int EVENT_UPDATE_USER_INFO = 10;
    public static final int EVENT_CLOSE_LOGIN_PAGE = 11;
    public static final int EVENT_BACK_PRACTICE = 12;
    public static final int EVENT_BACK_FIRST_JOIN_CLASS = 13;
    /**
     * Plain static fields, not final, so they are not compile-time constants and cannot serve as
     * switch case labels.
     */
    public static int NOT_QINHANG_USER = 116;
    public static int IS_QINHANG_USER = 117;
    public static final int EVENT_CLASSROOM_SHARE_BACK = 14;
    public static final int EVENT_HOME_RV_REFRESH_INFO = 16;

    private int eventId;
    private String eventName;

    /**
     * Value 15 fills the gap between 14 and 16, so it differs from every other constant; ids given
     * to the constructor are not checked against these.
     */
    public static final int TYPE_RELOAD = 15;

    public EventBean(int eventId, String eventName) {
        this.eventId = eventId;
        this.eventName = eventName;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
