package com.almeza.piano.bean;

/**
 * Upload token for Qiniu storage.
 */
public class QiNiuTokenBean {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
