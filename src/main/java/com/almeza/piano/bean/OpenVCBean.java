/*
 * Holds a single openUrl string behind a getter and setter.
 */
package com.almeza.piano.bean;

/*跳转界面参数类*/
public class OpenVCBean {
    private String openUrl;

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }
}
