package com.almeza.piano.bean;

/**
 * Classroom detail of a piece; only the backup token of its resources is read.
 */
public class MusicDetailBean {

    private String backupToken;

    public String getBackupToken() {
        return backupToken;
    }

    public void setBackupToken(String backupToken) {
        this.backupToken = backupToken;
    }
}
