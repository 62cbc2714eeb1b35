/*
 * Mutable data holder for a combo entry with a coupon: button and product type codes, an id, a
 * picture link, prices kept as Strings, and a coupon expiry split into day, hour, minute and
 * second. Getters and setters pass values through unchanged.
 */
package com.almeza.piano.bean;

public class ComboList {

    private int buttonType;
    /**
     * The four expiry parts are separate ints with no carry or range check, so 90 seconds is
     * stored as is; for a total the caller combines them, e.g. 1 day, 2 h, 3 min, 4 s is 86400 +
     * 7200 + 180 + 4 = 93784 seconds.
     */
    private int couponExpireDay;
    private int couponExpireHour;
    private int couponExpireMinute;
    private int couponExpireSecond;
    /**
     * Prices here are Strings, so any text is accepted and arithmetic needs parsing first.
     */
    private String couponPrice;
    private int id;
    private String oldPrice;
    private String pictUrl;
    private String price;
    private int productType;

    public int getButtonType() {
        return buttonType;
    }

    public int getCouponExpireDay() {
        return couponExpireDay;
    }

    public int getCouponExpireHour() {
        return couponExpireHour;
    }

    public int getCouponExpireMinute() {
        return couponExpireMinute;
    }

    public int getCouponExpireSecond() {
        return couponExpireSecond;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public int getId() {
        return id;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public String getPrice() {
        return price;
    }

    public int getProductType() {
        return productType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setCouponExpireDay(int couponExpireDay) {
        this.couponExpireDay = couponExpireDay;
    }

    public void setCouponExpireHour(int couponExpireHour) {
        this.couponExpireHour = couponExpireHour;
    }

    public void setCouponExpireMinute(int couponExpireMinute) {
        this.couponExpireMinute = couponExpireMinute;
    }

    public void setCouponExpireSecond(int couponExpireSecond) {
        this.couponExpireSecond = couponExpireSecond;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
