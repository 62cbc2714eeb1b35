/*
 * Lists the web page addresses the app opens, each built by appending a fixed path, hash route or
 * query to AppConfig.aiUrl.
 */
package com.almeza.piano.module.webview;

import com.almeza.piano.base.AppConfig;

public enum WebUrl {
    PLAYBILLS(AppConfig.aiUrl + "/#/playbills"),
    PAGE_INDEX(AppConfig.aiUrl + "/#/pageindex"),
    DAILY(AppConfig.aiUrl + "/h5/daily"),
    ORDER(AppConfig.aiUrl + "/h5/package/order"),
    COUPON(AppConfig.aiUrl + "/h5/package/coupon/list"),
    MALL(AppConfig.aiUrl + "/h5/mall"),
    LIST(AppConfig.aiUrl + "/h5/package/list"),
    MANUAL(AppConfig.aiUrl + "/h5/manual"),
    DETAIL(AppConfig.aiUrl + "/h5/package/detail"),
    TASKS(AppConfig.aiUrl + "/h5/mall/tasks"),
    USER_PROTOCOL(AppConfig.aiUrl + "/h5/manual/user-protocol"),
    PRIVACY_PROTOCOL(AppConfig.aiUrl + "/h5/manual/privacy-protocol"),
    PRIVACY_CENTER_PROTOCOL(AppConfig.aiUrl + "/h5/manual/userPrivacyProtocol"),
    CHILDREN_PROTOCOL(AppConfig.aiUrl + "/h5/manual/childrenPrivacy"),
    ADD_TEACHER(AppConfig.aiUrl + "/h5/addteacher"),
    MELODY(AppConfig.aiUrl + "/h5/melody"),
    MELODY_PREVIEW(AppConfig.aiUrl + "/h5/melody/preview"),
    /**
     * Uses /#/pageIndex with a capital I, a different string from PAGE_INDEX's /#/pageindex.
     */
    MONTH_HAS_GIFT(AppConfig.aiUrl + "/#/pageIndex"),
    GET_HAS_PRIZE(AppConfig.aiUrl + "/aiActivity/prizeActivity"),
    BUY_COURSE(AppConfig.aiUrl + "/h5/package/boutique"),
    SETTLEMENT(AppConfig.aiUrl + "/#/payment?source=46"),
    USER_AUTH(AppConfig.aiUrl + "/h5/realname?platform=xiaoma&from=app"),
    BUY_MEMBER(AppConfig.aiUrl + "/#/payment"),
    EXAM_LIST(AppConfig.aiUrl + "/h5/work/list"),
    /**
     * Ends in tabIndex= with no value, so the url is only complete once a tab index is appended.
     */
    ANIME_CLASS(AppConfig.aiUrl + "/h5/musicLiteracy/animeClass?tabIndex="),
    SOUND_BASED(AppConfig.aiUrl + "/h5/musicLiteracy/soundBased"),
    BOUTIQUE_CLASS(AppConfig.aiUrl + "/h5/musicLiteracy/boutiqueClass"),
    NEW_ABOUT_US(AppConfig.aiUrl + "/h5/manual/new-about-us"),
    HOW_TO_USE(AppConfig.aiUrl + "/h5/manual/1/classroom?source=app_home"),
    GO_TO_PAY(AppConfig.aiUrl + "/h5/package/purchase"),
    BUY_DETAIL(AppConfig.aiUrl + "/h5/package/detail?productId=3"),
    BUY_EXPERIENCE_DETAIL(AppConfig.aiUrl + "/h5/package/detail?productId=0"),
    /**
     * Ends in homeworkId= with no value, so the url is only complete once an id is appended.
     */
    HOMEWORK_CHOOSE_HOMEWORK(AppConfig.aiUrl + "/h5/workchoose?homeworkId="),
    QINBAN_INTRODUCE(AppConfig.aiUrl + "/h5/package/introduce"),
    WHAT_IS_QINBAN(AppConfig.aiUrl + "/h5/package/whatisqinban"),
    VIDEO_STUDY_LIST(AppConfig.aiUrl + "/h5/videoStudy/list")

    ;



    /**
     * Each entry's url is built once, when the enum class initialises, so AppConfig.aiUrl must
     * hold its final value before WebUrl is first used. Later changes to aiUrl are not reflected
     * in the entries.
     */
    public String url;

    WebUrl(String url) {
        this.url = url;
    }
}
