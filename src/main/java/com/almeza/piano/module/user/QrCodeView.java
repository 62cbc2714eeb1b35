/*
 * Callback receiving QR code info, or the throwable from a failed load.
 */
package com.almeza.piano.module.user;

import com.almeza.piano.bean.QrCodeInfoBean;

public interface QrCodeView {

    void showQrCode(QrCodeInfoBean info);

    void showQrCodeError(Throwable throwable);
}
