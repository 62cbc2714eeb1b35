/*
 * Pairs a product id with a purchase token as two strings behind plain getters and setters.
 * Nothing validates them, and both read null until they are set.
 */
package com.almeza.piano.bean;

public class HuaWeiPayBean {

    /**
     * huaweiProductId :
     * purchaseToken :
     */

    private String huaweiProductId;
    private String purchaseToken;

    public String getHuaweiProductId() {
        return huaweiProductId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setHuaweiProductId(String huaweiProductId) {
        this.huaweiProductId = huaweiProductId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
