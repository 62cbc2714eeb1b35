/*
 * Carries a medal's name, icon URL, id and score, with isEmpty to tell whether both name and icon
 * are missing.
 */
package com.almeza.piano.bean;

import android.text.TextUtils;

public class MedalAlertBean {


    /**
     * medalName : string
     * iconUrl : string
     * id : 0
     * score : 0
     */

    private String medalName;
    private String iconUrl;
    private int id;
    private int score;

    /**
     * Returns true only when iconUrl and medalName are both null or empty, per TextUtils.isEmpty;
     * id and score are ignored, so a medal named "Gold" with a null icon is not empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(medalName);
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
