package com.almeza.piano.bean;

/**
 * Switches of the user: whether pushes are on and whether photo search may be requested (1).
 */
public class UserStatus {

    private int pushOpen;
    private int photoRequestStatus;

    public int getPushOpen() {
        return pushOpen;
    }

    public int getPhotoRequestStatus() {
        return photoRequestStatus;
    }

    public void setPushOpen(int pushOpen) {
        this.pushOpen = pushOpen;
    }

    public void setPhotoRequestStatus(int photoRequestStatus) {
        this.photoRequestStatus = photoRequestStatus;
    }
}
