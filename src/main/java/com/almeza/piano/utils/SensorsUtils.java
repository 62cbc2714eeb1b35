/*
 * Builds analytics payloads for the Sensors SDK: login and logout, super properties attached to
 * later events, a user profile, and custom or click events given as key/value pairs. Two static
 * fields cache the last music labels sent, and the refresh methods re-register super properties
 * only when a label changes. registerSuperProperties2 reads UserCache and the cached labels, so
 * login, logout and label changes each call it to update the registered properties. Event payloads
 * are collected into a JSONObject, passed to trackJsonEvent and logged through FileLogger.
 */
package com.almeza.piano.utils;

import android.text.TextUtils;

import lib.utils.core.log.FileLogger;
import app.toast.AppContextHolder;
import com.almeza.piano.bean.UserBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsUtils {
    /**
     * 音乐标签
     */
    public static String crmMusicLabel = "";
    /**
     * Last display label read from UserCache; TextUtils.equals treats two nulls or two equal
     * strings as unchanged.
     */
    public static String displayMusicLabel = "";

    public static void refreshDisplayMusicLabel(boolean isRefreshRegister) {
        if (!TextUtils.equals(UserCache.getMusicLabelName(), displayMusicLabel)) {
            displayMusicLabel = UserCache.getMusicLabelName();
            // Passing false lets registerSuperProperties2 call this method to update the field
            // without calling itself back.
            if (isRefreshRegister) {
                registerSuperProperties2();
            }
        }
    }

    /**
     * 登录失败时记录一个$AppLog事件
     *
     * @param loginMethod 登录方式
     * @param failReason  失败原因
     */
    public static void trackLoginFailed(String loginMethod, String failReason) {
        // Each inner array is one property, with the key first and the value second.
        trackEvent("$AppLog",
                new String[]{
                        "$title", ""
                },
                new String[]{
                        "login_type", ""
                },
                new String[]{
                        "login_method", loginMethod
                },
                new String[]{
                        "imei", DeviceUtils.getImei(AppContextHolder.getAppContext())
                },
                new String[]{
                        "fail_reason", failReason
                });
    }


    /**
     * 刷新音乐标签
     */
    public static void refreshCrmMusicLabel() {
        String musicLabel = SharedPrefsManager.getInstance().getStringSafe("crm_music_label", "");

        // Re-registers only when the stored label differs from the cached one, then caches it, so
        // a repeat call with no change does nothing.
        if (!TextUtils.equals(musicLabel, crmMusicLabel)) {
            crmMusicLabel = musicLabel;
            registerSuperProperties2();
        }
    }

    /**
     * 用户登录跟注册
     *
     * @param userID
     * @param loginMethod
     */
    public static void trackLogin(String userID, String loginMethod) {
        // Identifies the user to the SDK first, then re-registers super properties so they reflect
        // the logged-in user from UserCache.
        SensorsDataAPI.sharedInstance().login(userID);
        registerSuperProperties2();

        // The flag defaults to true and is cleared right away, so the block below runs only while
        // the stored flag is unset or true.
        boolean isFirstLogin = SharedPrefsManager.getInstance().getBooleanOrDefault("app_first_login", true);
        if (isFirstLogin) {
            SharedPrefsManager.getInstance().putBoolean("app_first_login", false);
            String channel = NetworkUtils.getChannelId(AppContextHolder.getAppContext());
            boolean isRegister = SharedPrefsManager.getInstance().getBoolean("isRegister");
            String loginFromName = SharedPrefsManager.getInstance().getStringSafe("login_from_name", "");
            // App_first_login is sent only when an entrance name was stored. Registered users also
            // get device ids, user id and channel; others get only the basic fields.
            if (!TextUtils.isEmpty(loginFromName)) {
                if (isRegister) {
                    trackEvent("App_first_login",
                            new String[]{
                                    "$title", ""
                            },
                            new String[]{
                                    "$element_content", "登录/注册成功"
                            },
                            new String[]{
                                    "login_type", ""
                            },
                            new String[]{
                                    "login_method", loginMethod
                            },
                            new String[]{
                                    "imei", DeviceUtils.getImei(AppContextHolder.getAppContext())
                            },
                            new String[]{
                                    "android_id", DeviceUtils.getAndroidId(AppContextHolder.getAppContext())
                            },
                            new String[]{
                                    "user_id_mk", userID
                            },
                            new Object[]{
                                    "channel_var", Integer.parseInt(channel)
                            },
                            new Object[]{
                                    "entrance", loginFromName
                            }
                    );

                } else {
                    trackEvent("App_first_login",
                            new String[]{
                                    "$title", ""
                            },
                            new String[]{
                                    "$element_content", "登录/注册成功"
                            },
                            new String[]{
                                    "login_type", ""
                            },
                            new String[]{
                                    "login_method", loginMethod
                            },
                            new Object[]{
                                    "entrance", loginFromName
                            }
                    );
                }
            }
            // This $AppLog event is sent on every first login, whether or not an entrance name
            // exists.
            trackEvent("$AppLog",
                    new String[]{
                            "$title", ""
                    },
                    new String[]{
                            "", isRegister ? "" : ""
                    },
                    new String[]{
                            "login_method", loginMethod
                    },
                    new String[]{
                            "imei", DeviceUtils.getImei(AppContextHolder.getAppContext())
                    }
            );
        }

    }

    /**
     * 注册通用属性
     */
    public static void registerSuperProperties2() {
        // Everything, including the final registerSuperProperties call, sits in one try, so any
        // exception prints a stack trace and nothing is registered on that call.
        try {
            JSONObject obj = new JSONObject();
            UserBean userBean = UserCache.getUser();
            // With a cached user the user fields are sent, with blank strings for missing dates;
            // without one, only the two life-cycle keys are set.
            if (userBean != null) {
                // 用户注册日期
                obj.put("register_date_str", !TextUtils.isEmpty(userBean.getAccountCreateTime()) ? userBean.getAccountCreateTime() : "");
                obj.put("learn_duration", GradeNameUtils.getLearnDuration(userBean.getLearnYear()));
                String type;
                // The catalog value is chosen by personType 1, 2 or any other value.
                if (userBean.getPersonType() == 1) {
                    type = "";
                } else if (userBean.getPersonType() == 2) {
                    type = "";
                } else {
                    type = "";
                }
                obj.put("user_catalog", type);
                obj.put("user_birthday", !TextUtils.isEmpty(userBean.getBirth()) ? userBean.getBirth() : "");
                obj.put("camp_date", !TextUtils.isEmpty(userBean.getClassStartTime()) ? userBean.getClassStartTime() : "");

            } else {
                obj.put("user_life_cycle_new", "");
                obj.put("user_life_Cycle", "");
            }

            //业务线
            obj.put("business_line", "");
            //用户所属品牌
            obj.put("brand", "");
            //音乐标签
            obj.put("crm_music_label", crmMusicLabel);
            // Refreshes the cached display label first so the value put next is current.
            refreshDisplayMusicLabel(false);
            obj.put("display_music_label", displayMusicLabel);
            //渠道ID
            try {
                String channel = NetworkUtils.getChannelId(AppContextHolder.getAppContext());
                obj.put("channel_var", Integer.parseInt(channel));
            } catch (Exception ignore) {
            }
            //oaid
            obj.put("oaid", "");
            //设备类型
            obj.put("device_category", AppUtils.isPad(AppContextHolder.getAppContext()) ? "androidPad" : "android");

            SensorsDataAPI.sharedInstance().registerSuperProperties(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户画像
     */
    public static void setUserProfile(UserBean userBean) {
        // A null user returns without touching the profile.
        if (userBean == null) {
            return;
        }
        try {
            //用户画像
            JSONObject obj = new JSONObject();
            //孩子年龄
            obj.put("xm_child_age", userBean.getBirthNote());
            //孩子性别
            obj.put("xm_child_gender", userBean.getSex() == 1 ? "" : (userBean.getSex() == 2 ? "" : ""));
            //孩子姓名
            obj.put("xm_child_name", userBean.getUserName());

            SensorsDataAPI.sharedInstance().profileSet(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 按钮点击事件
     *
     * @param title          - 按钮标题
     * @param element_content- 按钮内容
     * @param otherArgs      - 按钮其他属性
     */
    public static void trackAppClick(String title, String element_content, Object[]... otherArgs) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("$title", title);
            obj.put("$element_content", element_content);
            // Each extra pair is added after $title and $element_content, so a pair with either
            // key replaces the given value. Keys must be Strings or the cast throws
            // ClassCastException, which is not caught here.
            if (otherArgs != null) {
                for (Object[] arg : otherArgs) {
                    String key = (String) arg[0];
                    Object value = arg[1];
                    obj.put(key, value);
                }
            }
            trackJsonEvent("$AppClick", obj);
            FileLogger.info("SensorsUtils", "神策统计【$AppClick】事件成功了: " + obj);

        } catch (JSONException e) {
            FileLogger.info("SensorsUtils", "神策统计【$AppClick】事件失败了: " + e.toString());

        }
    }

    /**
     * 记录自定义事件
     *
     * @param eventName
     * @param properties
     */
    public static void trackEvent(final String eventName, Object[]... properties) {
        // A null or empty properties array sends the event with an empty JSONObject.
        try {
            JSONObject obj = new JSONObject();
            if (properties != null) {
                for (Object[] property : properties) {
                    // Elements past index 1 are ignored, and a null value makes JSONObject.put
                    // remove that key instead of storing it.
                    String key = (String) property[0];
                    Object value = property[1];
                    obj.put(key, value);
                }
            }
            trackJsonEvent(eventName, obj
            );

            FileLogger.info("SensorsUtils", "" + eventName + "】事件成功了: " + obj);
        } catch (JSONException e) {
            FileLogger.info("SensorsUtils", "" + eventName + "】事件失败了: " + e.toString());
        }
    }

    public static void trackJsonEvent(final String eventName, final JSONObject properties) {
    }


    /**
     * 退出登录
     */
    public static void logoutSensors() {
        // Logs out of the SDK, then re-registers super properties from whatever UserCache now
        // holds.
        SensorsDataAPI.sharedInstance().logout();
        registerSuperProperties2();
    }
}
