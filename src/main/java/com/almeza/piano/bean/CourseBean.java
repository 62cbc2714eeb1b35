/*
 * Serializable container for a list of CourseDetail records, each a course with id, name, picture
 * link, class count, purchase flag, trial-watch count and two forms of price. The outer bean only
 * holds the list; all detail lives in the nested class.
 */
package com.almeza.piano.bean;

import java.io.Serializable;
import java.util.List;

public class CourseBean implements Serializable{

    /**
     * Kept as the exact list passed to setData; null until set.
     */
    private List<CourseDetail> data;

    public List<CourseDetail> getData() {
        return data;
    }

    public void setData(List<CourseDetail> data) {
        this.data = data;
    }

    /**
     * An inner (non-static) class, so creating one needs an enclosing CourseBean, e.g. bean.new
     * CourseDetail(), and serializing it also writes that enclosing bean.
     */
    public class CourseDetail implements Serializable {
        private int classNum;
        private int id;
        /**
         * Int flag with no range check; any integer can be stored.
         */
        private int isBuy;
        private String picUrl;
        /**
         * Price is held twice, as a double here and as the String productPrice; setting one does
         * not change the other.
         */
        private double price;
        private String productName;
        private String productPrice;
        private int watchTrialTimes;

        public int getClassNum() {
            return classNum;
        }

        public int getId() {
            return id;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public double getPrice() {
            return price;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public int getWatchTrialTimes() {
            return watchTrialTimes;
        }

        public void setClassNum(int classNum) {
            this.classNum = classNum;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsBuy(int isBuy) {
            this.isBuy = isBuy;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public void setWatchTrialTimes(int watchTrialTimes) {
            this.watchTrialTimes = watchTrialTimes;
        }
    }
}
