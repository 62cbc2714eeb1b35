package com.almeza.piano.module.scan;

import com.almeza.piano.bean.InvitedQrCodeBean;

/** 邀请二维码回调 */
public interface InvitedQrCodeCallback {
    /** 加载邀请二维码 */
    void onInvitedQrCodeLoaded(InvitedQrCodeBean invitedQrCodeBean);
}
