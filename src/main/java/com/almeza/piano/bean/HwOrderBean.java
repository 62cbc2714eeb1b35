package com.almeza.piano.bean;

/**
 * An unpaid Huawei order; orderNo is matched against the developerPayload of a purchase.
 */
public class HwOrderBean {

    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
