/*
 * Holds a user's account, profile, membership and point data as a serializable value object.
 * Lombok's @Data generates its accessors, equals, hashCode and toString. Two nested types carry a
 * medal alert and a list of member entries.
 */
package com.almeza.piano.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The generated equals and hashCode use every field, including the nested bean and the list, so
 * two users are equal only when all values match.
 */
@Data
public class UserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accountCreateTime;
    private String birth;
    private String birthNote;
    private String cellphone;
    private String chatIcon;
    private String classStartTime;
    private int classStatus;
    private String countryCode;
    private int couponPoint;
    private int crystalCount;
    private int destoryNum;
    private int diamondsCount;
    private int goldCount;
    private int gradeSituation;
    private int gradeSystem;
    private int gradeType;
    private String headFrameIcon;
    private String headIcon;
    private String huaweiOpenId;
    /**
     * Boxed, so unlike the int fields it stays null when unset instead of defaulting to 0.
     */
    private Long id;
    /**
     * Lombok drops the is prefix for a primitive boolean, so the accessors are isTeacher() and
     * setTeacher().
     */
    private boolean isTeacher;
    private int lastUploadPosterTime;
    private int learnYear;
    private MedalAlertBean medalAlert;
    private int memberLevel;
    private String memberMsg;
    private String memberNote;
    private int memberStatus;
    private int musicLabel;
    private String name;
    private int openStatus;
    private int orderPoint;
    private int percentage;
    private int personType;
    private int portraitFlag;
    private int posterShareTime;
    private String responseEncrypt;
    private int sex;
    private int showShare;
    private int studentId;
    private int myStudentId;
    private String studentName;
    private int userInfoTaskScore;
    private int userLifeCycle;
    private String userName;
    private String uuid;
    /**
     * The accessors come out as isHasProfile() and setHasProfile().
     */
    private boolean hasProfile;
    /**
     * Stays null until set, since no empty list is created.
     */
    private List<MemberInfoListBean> memberInfoList;

    @Data
    public static class MedalAlertBean implements Serializable {

        private String iconUrl;
        private int id;
        private String medalName;
        private int score;
    }

    @Data
    public static class MemberInfoListBean implements Serializable {

        private String buttonNote;
        private int changeDays;
        /**
         * This is a String, while the outer classStatus is an int, so values can't be copied
         * between them without conversion.
         */
        private String classStatus;
        private int labelStatus;
        private int memberLevel;
        private String memberMsg;
        private String memberNote;
        private String memberStatus;
        private int musicLabel;
        private String musicLabelDesc;
        private int sort;
        private int state;
        private int userLifeCycle;
        private String pageUrl;
    }
}
