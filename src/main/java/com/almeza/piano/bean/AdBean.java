/*
 * Plain holder for one advertisement entry. It has four string fields, each with a getter and a
 * setter, and no validation or defaults, so every field stays null until its setter runs or a
 * deserializer fills it.
 */
package com.almeza.piano.bean;

public class AdBean {

    /**
     * jumpUrl : 打开页面的url
     * module : 模块
     * picUrl : 图片地址
     * productId : 课程id
     */

    private String jumpUrl;
    private String module;
    private String picUrl;
    private String productId;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getModule() {
        return module;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Setters store the argument exactly as given, including null or empty strings.
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

}
