/*
 * Holds content, title and user id strings plus an int isOrg value, each behind its own getter and
 * setter.
 */
package com.almeza.piano.bean;

public class OrgUserBean {

    private String content;
    /**
     * An int rather than a boolean, and setIsOrg accepts any value.
     */
    private int isOrg;
    private String title;
    private String userId;

    public String getContent() {
        return content;
    }

    public int getIsOrg() {
        return isOrg;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsOrg(int isOrg) {
        this.isOrg = isOrg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
