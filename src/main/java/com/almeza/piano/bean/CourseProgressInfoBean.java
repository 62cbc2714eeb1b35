/*
 * Serializable record of progress on a course, keyed by course, series and subject ids held as
 * Strings, with an int user id, a video status code and an error flag.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

public class CourseProgressInfoBean implements Serializable {
    private String courseId;
    /**
     * Starts false; its accessors are isError/setError, so bean tools see a property named error.
     */
    private boolean        isError = false;
    private String        seriesId;
    private String        subjectId;
    /**
     * A primitive int, so an unset value reads 0, while the String ids read null.
     */
    private int      userId;
    private int videoStatus;

    public String getCourseId() {
        return courseId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public int getUserId() {
        return userId;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public boolean isError() {
        return isError;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }
}
