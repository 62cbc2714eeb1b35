/*
 * Carries a flat set of banner lists and membership, task, practice-time, notice and wechat
 * values, each in a private field behind its own getter and setter. There is no constructor or
 * logic, so an instance starts with every int at 0 and every String, list and object at null until
 * setters run. Callers read individual values, and nothing here derives one field from another or
 * checks ranges. Two members break the usual layout: the field homeworkInfoNew is exposed as
 * getHomeworkInfo and setHomeworkInfo, and activityOpenType is declared between getters rather
 * than with the other fields.
 */
package com.almeza.piano.bean;

import java.util.List;

public class PracticeHomeBean {

    /**
     * Both banner lists are returned and stored as given, so a caller that edits a returned list
     * edits the bean's list.
     */
    private List<BannerBean> alertBannerList;//弹窗Banner列表
    private int aboutModuleShow;//底部关于模块显示
    private List<BannerBean> bannerList;//Banner列表
    /**
     * Times such as classStartTime and maxTaskTime are kept as Strings, so any parsing or
     * formatting into a time value happens outside this class.
     */
    private String classStartTime;//课程开始时间
    private int comboType;//套餐类型
    private String comboUrl;//套餐窗口Url
    private int crystalCount;//水晶数量
    /**
     * An int, so only whole amounts can be held.
     */
    private int expPrice;//体验课价格
    private HomeworkInfoBean homeworkInfoNew;//作业信息
    private String maxTaskTime;//任务最长时间
    /**
     * Nested objects such as medalAlert are held by reference and returned as they are, so
     * checking them for null falls to the caller.
     */
    private MedalAlertBean medalAlert;//勋章信息
    /**
     * memberLevel, memberNote and memberUrl are independent fields, and neither of the others is
     * derived from the level.
     */
    private int memberLevel;//会员等级
    private String memberNote;//会员注释
    private String memberUrl;//会员：跳转url
    private int needMinutes;//需要多少分钟
    private int nextTaskPoints;//下一个任务获取的点数
    private String noticeBoard;//弹窗通告
    private String noticeInfo;//首页通告
    /**
     * openStatus is a String while most other status values are ints, so comparisons on it must
     * use string equality, not ==.
     */
    private String openStatus;//开通状态
    /**
     * productId is passed through unchanged, with no range check.
     */
    private int productId;//应用id
    private int taskShowType;//任务显示类型
    private int taskTost;//获取多少点数
    private int todayExerSeconds;//今日练习时长
    private String todayPracticeInfo;//今日练习信息
    private String wechat;//微信
    private String wechatName;//微信昵称
    private String wechatQrCode;//微信二维码地址
    /**
     * wechatShow, like aboutModuleShow, is an int rather than a boolean, and its setter accepts
     * any value.
     */
    private int wechatShow;//首页微信按钮显示
    private String wechatTips;//微信Tips
    private String wechatTitle;//微信标题
    private int wechatType;//微信类型

    public int getAboutModuleShow() {
        return aboutModuleShow;
    }

    public int getActivityOpenType() {
        return activityOpenType;
    }

    /**
     * No field in this class has an initializer, so declaring this one among the getters changes
     * nothing about how it is initialized.
     */
    private int activityOpenType;//浮窗类型

    public List<BannerBean> getAlertBannerList() {
        return alertBannerList;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public int getComboType() {
        return comboType;
    }

    public String getComboUrl() {
        return comboUrl;
    }

    public int getCrystalCount() {
        return crystalCount;
    }

    public int getExpPrice() {
        return expPrice;
    }

    /**
     * The property name homeworkInfo differs from the field homeworkInfoNew: code that maps by
     * field name sees homeworkInfoNew, while code using these accessors sees homeworkInfo.
     */
    public HomeworkInfoBean getHomeworkInfo() {
        return homeworkInfoNew;
    }

    public String getMaxTaskTime() {
        return maxTaskTime;
    }

    public MedalAlertBean getMedalAlert() {
        return medalAlert;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public String getMemberNote() {
        return memberNote;
    }

    public String getMemberUrl() {
        return memberUrl;
    }

    public int getNeedMinutes() {
        return needMinutes;
    }

    public int getNextTaskPoints() {
        return nextTaskPoints;
    }

    public String getNoticeBoard() {
        return noticeBoard;
    }

    public String getNoticeInfo() {
        return noticeInfo;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public int getProductId() {
        return productId;
    }

    public int getTaskShowType() {
        return taskShowType;
    }

    public int getTaskTost() {
        return taskTost;
    }

    public int getTodayExerSeconds() {
        return todayExerSeconds;
    }

    public String getTodayPracticeInfo() {
        return todayPracticeInfo;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWechatName() {
        return wechatName;
    }

    public String getWechatQrCode() {
        return wechatQrCode;
    }

    public int getWechatShow() {
        return wechatShow;
    }

    public String getWechatTips() {
        return wechatTips;
    }

    public String getWechatTitle() {
        return wechatTitle;
    }

    public int getWechatType() {
        return wechatType;
    }

    public void setAboutModuleShow(int aboutModuleShow) {
        this.aboutModuleShow = aboutModuleShow;
    }

    public void setActivityOpenType(int activityOpenType) {
        this.activityOpenType = activityOpenType;
    }

    public void setAlertBannerList(List<BannerBean> alertBannerList) {
        this.alertBannerList = alertBannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public void setComboType(int comboType) {
        this.comboType = comboType;
    }

    public void setComboUrl(String comboUrl) {
        this.comboUrl = comboUrl;
    }

    public void setCrystalCount(int crystalCount) {
        this.crystalCount = crystalCount;
    }

    public void setExpPrice(int expPrice) {
        this.expPrice = expPrice;
    }

    /**
     * Writes homeworkInfoNew, so this pair and the field must be kept in step if either is
     * renamed.
     */
    public void setHomeworkInfo(HomeworkInfoBean homeworkInfoNew) {
        this.homeworkInfoNew = homeworkInfoNew;
    }

    public void setMaxTaskTime(String maxTaskTime) {
        this.maxTaskTime = maxTaskTime;
    }

    public void setMedalAlert(MedalAlertBean medalAlert) {
        this.medalAlert = medalAlert;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberNote(String memberNote) {
        this.memberNote = memberNote;
    }

    public void setMemberUrl(String memberUrl) {
        this.memberUrl = memberUrl;
    }

    public void setNeedMinutes(int needMinutes) {
        this.needMinutes = needMinutes;
    }

    public void setNextTaskPoints(int nextTaskPoints) {
        this.nextTaskPoints = nextTaskPoints;
    }

    public void setNoticeBoard(String noticeBoard) {
        this.noticeBoard = noticeBoard;
    }

    public void setNoticeInfo(String noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setTaskShowType(int taskShowType) {
        this.taskShowType = taskShowType;
    }

    public void setTaskTost(int taskTost) {
        this.taskTost = taskTost;
    }

    public void setTodayExerSeconds(int todayExerSeconds) {
        this.todayExerSeconds = todayExerSeconds;
    }

    public void setTodayPracticeInfo(String todayPracticeInfo) {
        this.todayPracticeInfo = todayPracticeInfo;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public void setWechatQrCode(String wechatQrCode) {
        this.wechatQrCode = wechatQrCode;
    }

    public void setWechatShow(int wechatShow) {
        this.wechatShow = wechatShow;
    }

    public void setWechatTips(String wechatTips) {
        this.wechatTips = wechatTips;
    }

    public void setWechatTitle(String wechatTitle) {
        this.wechatTitle = wechatTitle;
    }

    public void setWechatType(int wechatType) {
        this.wechatType = wechatType;
    }
}
