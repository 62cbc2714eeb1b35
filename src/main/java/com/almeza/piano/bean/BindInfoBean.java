/*
 * Holds an int bind flag and a JWT string.
 */
package com.almeza.piano.bean;

public class BindInfoBean {

    private int isBind;
    private String jwtToken;

    public String getJwtToken() {
        return jwtToken;
    }

    /**
     * Treats only the value 1 as bound; 0, 2 or -1 all return false.
     */
    public boolean isBind() {
        return isBind == 1;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }
}
