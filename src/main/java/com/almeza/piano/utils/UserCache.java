/*
 * Keeps the signed-in user and phone number in static fields backed by SharedPrefsManager. Getters
 * return the in-memory value first. Next they try the encrypted entries "safe_some" or
 * "safe_phone", decrypted with AesCipher, and then the plain entries "some" or "phone". Setters
 * write only the encrypted entry and remove the plain one, and clearUser removes all of them. The
 * music label and institution flag are plain preference values with no copy in memory.
 */
package com.almeza.piano.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.almeza.piano.bean.SwitchMusicBean;
import com.almeza.piano.bean.UserBean;

public class UserCache {
    /**
     * null means not loaded yet; getUser fills it and setUser replaces it.
     */
    private static UserBean user = null;
    /**
     * An empty string means not loaded, so getPhone reads storage again on each call while it
     * stays empty.
     */
    private static String phone = "";

    public static void setInstitution(Boolean isInstitution) {
        SharedPrefsManager.getInstance().putBoolean("is_institution", isInstitution);
    }

    public static int getMusicLabel() {
        // Defaults to 1 when no label has been stored.
        return SharedPrefsManager.getInstance().getInt("music_label", 1);
    }

    public static String getMusicLabelName() {
        int musicLabel = getMusicLabel();
        // Only labels 1 and 4 have names; any other value returns "未知".
        if (musicLabel == 1) {
            return "钢琴";
        }
        if (musicLabel == 4) {
            return "古筝";
        }
        return "未知";
    }

    public static String getPhone() {
        if (!TextUtils.isEmpty(phone)) {
            return phone;
        }
        String decrypt = SharedPrefsManager.getInstance().getSafeStringOrEmpty("safe_phone");

        if (!TextUtils.isEmpty(decrypt)) {
            // An empty decryption result falls through to the plain "phone" entry.
            phone = AesCipher.decrypt(decrypt);
            if (!TextUtils.isEmpty(phone)) {
                return phone;
            }
        }
        phone = SharedPrefsManager.getInstance().getSafeStringOrEmpty("phone");
        return phone;
    }

    public static UserBean getUser() {
        if (user != null) {
            return user;
        }
        String safeSome = SharedPrefsManager.getInstance().getSafeStringOrEmpty("safe_some");
        if (!TextUtils.isEmpty(safeSome)) {
            String json = AesCipher.decrypt(safeSome);
            try {
                // If Gson fails, user stays null and the plain "some" object is tried next.
                user = new Gson().fromJson(json, UserBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (user == null) {
            user = (UserBean) SharedPrefsManager.getInstance().getObject("some");
        }
        return user;
    }

    public static Boolean getInstitution() {
        return SharedPrefsManager.getInstance().getBooleanOrDefault("is_institution", false);
    }

    public static boolean hasUser() {
        return getUser() != null;
    }

    public static void setUser(UserBean some) {
        user = some;
        String s = new Gson().toJson(some);
        String encrypt = AesCipher.encrypt(s);
        // The plain "some" entry is removed so that later reads take the encrypted copy.
        SharedPrefsManager.getInstance().removeValue("some");
        SharedPrefsManager.getInstance().putString("safe_some", encrypt);
    }

    public static void updateUserStatus(SwitchMusicBean bean) {
        if (bean == null) {
            return;
        }
        // Mutates the user object held in memory and writes nothing to preferences, so the stored
        // copy keeps its old values until setUser is called.
        UserBean user = getUser();
        if (user == null) {
            return;
        }
        user.setClassStatus(bean.getClassStatus());
        user.setMemberLevel(bean.getMemberLevel());
        user.setMemberMsg(bean.getMemberMsg());
        user.setMemberNote(bean.getMemberNote());
        user.setMemberStatus(bean.getMemberStatus());
        user.setUserLifeCycle(bean.getUserLifeCycle());
    }

    public static void clearUser() {
        user = null;
        // Resetting both fields makes the next getters read storage, where the three keys below
        // are then gone.
        phone = "";
        SharedPrefsManager.getInstance().removeValue("safe_some");
        SharedPrefsManager.getInstance().removeValue("safe_phone");
        SharedPrefsManager.getInstance().removeValue("some");

    }

    public static void setPhone(String phone) {
        UserCache.phone = phone;
        String encrypt = AesCipher.encrypt(phone);
        // The plain entry is removed so that getPhone cannot fall back to an older unencrypted
        // number.
        SharedPrefsManager.getInstance().removeValue("phone");
        SharedPrefsManager.getInstance().putString("safe_phone", encrypt);
    }

    public static void setMusicLabel(int memberCategory) {
        SharedPrefsManager.getInstance().putIntValue("music_label", memberCategory);
    }
}
