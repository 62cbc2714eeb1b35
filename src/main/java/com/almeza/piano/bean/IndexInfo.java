/*
 * Holds an int activityOpenType and a list of BannerBean entries through plain accessors; the int
 * reads 0 and the list is null until set.
 */
package com.almeza.piano.bean;

import java.util.List;

public class IndexInfo {

    private int activityOpenType;
    private List<BannerBean> bannerList;

    public int getActivityOpenType() {
        return activityOpenType;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setActivityOpenType(int activityOpenType) {
        this.activityOpenType = activityOpenType;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }
}
