/*
 * Mutable data holder for one purchasable combo: id, name, description, picture link, type, a list
 * of attribute strings, int flags and two prices. Getters return fields as stored and setters
 * overwrite them without checks, so no relation between newPrice and oldPrice is enforced.
 */
package com.almeza.piano.bean;

import java.util.List;

public class ComboBean {
    /**
     * Held by reference: getAttrs returns the same list the setter received, so edits through
     * either side change this bean's contents; null until set.
     */
    private List<String> attrs;
    private int id;
    /**
     * Flags are ints rather than booleans, so any integer can be stored; no meaning is assigned
     * here.
     */
    private int isHot;
    private int isjump;
    private String issue;
    /**
     * Prices are doubles, so amounts such as 0.1 are not exact; summing or formatting them needs
     * rounding by the caller.
     */
    private double newPrice;
    private double oldPrice;
    private String picUrl;
    private String productDesc;
    private String productName;
    private int productType;

    public List<String> getAttrs() {
        return attrs;
    }

    public int getId() {
        return id;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsjump() {
        return isjump;
    }

    public String getIssue() {
        return issue;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    public void setAttrs(List<String> attrs) {
        this.attrs = attrs;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setIsjump(int isjump) {
        this.isjump = isjump;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
