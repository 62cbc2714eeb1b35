package com.almeza.piano.bean;

/**
 * The user's QR code information, handed to a QrCodeView: the address of the code's image.
 */
public class QrCodeInfoBean {
    private String qrCodeUrl;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }
}
