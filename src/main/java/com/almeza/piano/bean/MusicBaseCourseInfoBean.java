/*
 * Describes one course lesson: title, courseId, audio, picture and video URLs, an audioDuration
 * and curTime, and int flags hasClassTest, playState, courseLock and hasFree. Every member is a
 * plain field with a matching getter and setter, so values pass through unchanged.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

public class MusicBaseCourseInfoBean implements Serializable {

    /**
     * audioUrl : string
     * title : string
     * audioDuration : 3
     * courseId : string
     * pictUrl : string
     * curTime : 2
     * hasClassTest : 1
     * playState : 0
     * videoUrl : string
     * courseLock : 0
     * hasFree : 0
     */

    private String audioUrl;
    private String title;
    /**
     * audioDuration and curTime are ints with no stated unit; the sample above shows 3 and 2, and
     * nothing here keeps curTime at or below audioDuration.
     */
    private int audioDuration;
    private String courseId;
    private String pictUrl;
    private int curTime;
    private int hasClassTest;
    /**
     * playState, like the other int flags, defaults to 0 when never set, which matches the sample
     * value 0.
     */
    private int playState;
    /**
     * Any of the URL strings may be null; no getter substitutes a default.
     */
    private String videoUrl;
    private int courseLock;
    private int hasFree;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public int getCurTime() {
        return curTime;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public int getHasClassTest() {
        return hasClassTest;
    }

    public void setHasClassTest(int hasClassTest) {
        this.hasClassTest = hasClassTest;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getCourseLock() {
        return courseLock;
    }

    public void setCourseLock(int courseLock) {
        this.courseLock = courseLock;
    }

    public int getHasFree() {
        return hasFree;
    }

    public void setHasFree(int hasFree) {
        this.hasFree = hasFree;
    }
}
