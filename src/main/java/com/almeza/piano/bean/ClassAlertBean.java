/*
 * Mutable data holder for a class-start alert: titles, tips, button text, two popup image links,
 * product and member details, and a nested WechatInfo object. Every getter returns its field as
 * stored and every setter overwrites it with no checks, so null or empty values pass straight to
 * callers. Fields keep Java defaults (null for objects, 0 for ints) until set.
 */
package com.almeza.piano.bean;

public class ClassAlertBean {

    private String button;
    /**
     * Kept as a String, not a date type, so no parsing or format check happens here; a caller that
     * needs a time must parse it.
     */
    private String classStartTime;
    private String classStartTips;
    private String classStartTitle;
    private String courseTips;
    private String huaweiPayUrl;
    private String memberLevel;
    private String popTitle;
    private String popup;
    /**
     * The two popup image links are independent fields, so setting one leaves the other unchanged.
     */
    private String popupPict;
    private String popupVerticalPict;
    /**
     * Primitive int, so an absent value reads as 0 rather than null; callers cannot tell "unset"
     * from an id of 0.
     */
    private int productId;
    private String productName;
    private String productUrl;
    /**
     * Same 0 default as productId when never assigned.
     */
    private int userId;
    /**
     * getWechatInfo returns this same reference, so changes made through it are seen by this bean.
     */
    private WechatInfo wechatInfo;

    public String getButton() {
        return button;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public String getClassStartTips() {
        return classStartTips;
    }

    public String getClassStartTitle() {
        return classStartTitle;
    }

    public String getCourseTips() {
        return courseTips;
    }

    public String getHuaweiPayUrl() {
        return huaweiPayUrl;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public String getPopTitle() {
        return popTitle;
    }

    public String getPopup() {
        return popup;
    }

    public String getPopupPict() {
        return popupPict;
    }

    public String getPopupVerticalPict() {
        return popupVerticalPict;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public int getUserId() {
        return userId;
    }

    public WechatInfo getWechatInfo() {
        return wechatInfo;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public void setClassStartTips(String classStartTips) {
        this.classStartTips = classStartTips;
    }

    public void setClassStartTitle(String classStartTitle) {
        this.classStartTitle = classStartTitle;
    }

    public void setCourseTips(String courseTips) {
        this.courseTips = courseTips;
    }

    public void setHuaweiPayUrl(String huaweiPayUrl) {
        this.huaweiPayUrl = huaweiPayUrl;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setPopTitle(String popTitle) {
        this.popTitle = popTitle;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    public void setPopupPict(String popupPict) {
        this.popupPict = popupPict;
    }

    public void setPopupVerticalPict(String popupVerticalPict) {
        this.popupVerticalPict = popupVerticalPict;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Stores the reference as given; passing null clears the nested info.
     */
    public void setWechatInfo(WechatInfo wechatInfo) {
        this.wechatInfo = wechatInfo;
    }
}
