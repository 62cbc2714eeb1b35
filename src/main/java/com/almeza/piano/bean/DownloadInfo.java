/*
 * Mutable data holder for download details: three link Strings (combo, download, preview) and two
 * int codes. Getters and setters pass values through without checks.
 */
package com.almeza.piano.bean;

public class DownloadInfo {
    private int    buttonType;
    private String comboUrl;
    /**
     * An int rather than a boolean, so codes other than 0 and 1 can be stored; the class gives
     * them no meaning.
     */
    private int    downloadFlag;
    private String downloadUrl;
    private String previewUrl;

    public int getButtonType() {
        return buttonType;
    }

    public String getComboUrl() {
        return comboUrl;
    }

    public int getDownloadFlag() {
        return downloadFlag;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setComboUrl(String comboUrl) {
        this.comboUrl = comboUrl;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
