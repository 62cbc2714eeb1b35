/*
 * A plain holder of two strings from a server answer, read and set through accessors with no
 * checks.
 */
package com.almeza.piano.bean;

/**
 * App key and token for the text-to-speech service.
 */
public class TokenBean {

    private String appKey;
    private String token;

    public String getAppKey() {
        return appKey;
    }

    public String getToken() {
        return token;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
