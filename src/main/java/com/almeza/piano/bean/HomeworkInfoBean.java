/*
 * Holds homework counts, point and status values, and a list of WorkBean entries, each exposed
 * through one plain getter and setter. No method checks or derives anything, so counts such as
 * finishedHomeworkNum and totalHomeworkNum are not kept consistent with each other or with the
 * list.
 */
package com.almeza.piano.bean;

import java.util.List;

public class HomeworkInfoBean {


    /**
     * finishedHomeworkNum : 1
     * homeworkNum : 1
     * pointType : 1
     * redFlower : 21222
     * redStatus : 1
     * status : 1
     * totalHomeworkNum : 8
     * userPoints : 121
     */

    private int finishedHomeworkNum;
    /**
     * Every count here is a primitive int, so a value that is never set reads 0 rather than null.
     */
    private int homeworkNum;
    private int pointType;
    private int redFlower;
    private int redStatus;
    private int status;
    private int totalHomeworkNum;
    private int userPoints;
    /**
     * The only reference field; it is null until setHomeworkList is called.
     */
    private List<WorkBean> homeworkList;

    public int getFinishedHomeworkNum() {
        return finishedHomeworkNum;
    }

    public int getHomeworkNum() {
        return homeworkNum;
    }

    public int getPointType() {
        return pointType;
    }

    public int getRedFlower() {
        return redFlower;
    }

    public int getRedStatus() {
        return redStatus;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalHomeworkNum() {
        return totalHomeworkNum;
    }

    public int getUserPoints() {
        return userPoints;
    }

    public List<WorkBean> getHomeworkList() {
        return homeworkList;
    }


    /**
     * Setters accept any int, including negatives, and nothing enforces that the finished count
     * stays at or below the total.
     */
    public void setFinishedHomeworkNum(int finishedHomeworkNum) {
        this.finishedHomeworkNum = finishedHomeworkNum;
    }

    public void setHomeworkNum(int homeworkNum) {
        this.homeworkNum = homeworkNum;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public void setRedFlower(int redFlower) {
        this.redFlower = redFlower;
    }

    public void setRedStatus(int redStatus) {
        this.redStatus = redStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalHomeworkNum(int totalHomeworkNum) {
        this.totalHomeworkNum = totalHomeworkNum;
    }

    public void setUserPoints(int userPoints) {
        this.userPoints = userPoints;
    }

    /**
     * Keeps the passed list reference, so later edits by the caller show through getHomeworkList.
     */
    public void setHomeworkList(List<WorkBean> homeworkList) {
        this.homeworkList = homeworkList;
    }
}
