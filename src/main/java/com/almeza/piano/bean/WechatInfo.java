package com.almeza.piano.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A teacher's WeChat shown in the course alert: the id to copy, its display name and QR code.
 */
@Getter
@Setter
public class WechatInfo {

    private String title;
    private String tips;
    private String wechat;
    private String wechatName;
    private String wechatQrCode;
    private String button;
}
