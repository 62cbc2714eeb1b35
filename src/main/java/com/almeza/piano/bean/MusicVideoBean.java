package com.almeza.piano.bean;

/**
 * A video of a paid course. isBuy is an int flag like the one in CourseBean. watchTrialSeconds is
 * how long an unbought video may be watched: 0 allows no trial, a negative value no limit.
 */
public class MusicVideoBean {

    private int videoId;
    private String videoName;
    private String videoUrl;
    private String picUrl;
    private int isBuy;
    private int watchTrialSeconds;

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isBuy() {
        return isBuy == 1;
    }

    public int getWatchTrialSeconds() {
        return watchTrialSeconds;
    }

    /**
     * Whether an unbought video may still be played for a while.
     */
    public boolean canExperienceVideo() {
        return watchTrialSeconds != 0;
    }
}
