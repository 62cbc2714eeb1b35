/*
 * Serializable holder for public orientation and url strings, with no accessors.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

/**
 *
 * Desc: 跳转下个页面参数类
 */

public class OpenNextWebViewParamBean implements Serializable {
    public String orientation;
    public String url;
}
