/*
 * Carries the result of a login: a token string and two int flags, isRegister and
 * needCompleteInfo.
 */
package com.almeza.piano.bean;

public class LoginBean {


    /**
     * jwtToken : string
     * needCompleteInfo : 1
     * isRegister : 0
     */

    private String jwtToken;
    private int isRegister;

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    /**
     * Declared after the other fields but listed in the sample above; like isRegister, it defaults
     * to 0 when never set.
     */
    private int needCompleteInfo;

    public int getNeedCompleteInfo() {
        return needCompleteInfo;
    }

    public void setNeedCompleteInfo(int needCompleteInfo) {
        this.needCompleteInfo = needCompleteInfo;
    }
}
