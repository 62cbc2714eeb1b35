/*
 * Holds home screen data as a tree of plain beans: a top-level class with lists, static nested
 * classes and scalar fields. Lombok's @Data generates their accessors, equals, hashCode and
 * toString at compile time. Each class declared here implements Serializable, and the nested
 * classes are static, so they can be created without a HomeBean instance.
 */
package com.almeza.piano.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HomeBean implements Serializable {
    private List<BannerBean> banners;
    private List<MembershipsBean> memberships;
    private StudentInfoBean studentInfo;
    private UserInfoBean userInfo;

    @Data
    public static class UserInfoBean implements Serializable {
        private long endTime;
        private String headIcon;
        private int memberLevel;
        private String nickname;
        private long registerAccountTime;
        private long startTime;
        private int state;
        private int studentId;
        private String studentName;
        private int userId;
        /**
         * Because these primitive booleans begin with "is", Lombok names their accessors
         * isTeacher() and setTeacher(), not isIsTeacher(). The same holds for isInstitution and
         * isPopExperience.
         */
        private boolean isTeacher;
        private boolean boughtMonth;
        private boolean isInstitution;
    }

    private HomeWorkBean homework;
    private String  couponPopUrl;
    private List<UserCouponsBean> coupons;
    private ExperienceSuspendedBean experienceSuspended;
    /**
     * Shares the ExperienceSuspendedBean type with experienceSuspended, so both carry the same
     * page, picture, login and jump fields.
     */
    private ExperienceSuspendedBean experiencePop;
    private boolean isPopExperience;
    /**
     * A boxed Long, so it stays null when unset, unlike the primitive fields here, which default
     * to zero.
     */
    private Long exerSeconds;

    @Data
    public static class HomeWorkBean implements Serializable {
        private long homeworkDate;
    }

    @Data
    public static class UserCouponsBean implements Serializable {
        private int discount;
        private int id;
        private String name;
    }

    @Data
    public static class StudentInfoBean implements Serializable {
        private int sex;
        private int studentId;
        private String studentName;
        private List<HomeGrowRecordBean> albumContentList;
    }

    @Data
    public static class ExperienceSuspendedBean implements Serializable {
        private int pageType;
        private int pictureType;
        private int needLogin;
        private String jumpUrl;
        private String name;
        private String pictureUrl;
    }
}
