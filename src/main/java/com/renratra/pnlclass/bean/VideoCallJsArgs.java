/*
 * Same fields and defaults as CallJsResultArgs except openUrl. The task list holds
 * CallJsResultArgs.TaskBean entries, not this class's own nested TaskBean. Objects start null and
 * endTime starts at -1.
 */
package com.renratra.pnlclass.bean;

import java.util.ArrayList;
import java.util.List;

public class VideoCallJsArgs {

    private String bluetooth;
    private String callJs;
    /**
     * -1 when never set, which keeps it distinct from a real 0.
     */
    private int endTime = -1;
    private int frameTime;
    private String localKey;
    private int mode;
    private int startTime;
    private String url;

    public String getBluetooth() {
        return bluetooth;
    }

    public String getCallJs() {
        return callJs;
    }

    public ArrayList<LightInfo> getData() {
        return data;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getFrameTime() {
        return frameTime;
    }

    public String getLocalKey() {
        return localKey;
    }

    public int getMode() {
        return mode;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * Returns CallJsResultArgs.TaskBean entries, so callers use that nested type here too.
     */
    public List<CallJsResultArgs.TaskBean> getTask() {
        return task;
    }

    public String getUrl() {
        return url;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setCallJs(String callJs) {
        this.callJs = callJs;
    }

    public void setData(ArrayList<LightInfo> data) {
        this.data = data;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setFrameTime(int frameTime) {
        this.frameTime = frameTime;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTask(List<CallJsResultArgs.TaskBean> task) {
        this.task = task;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Declared after the accessors; null until set.
     */
    private ArrayList<LightInfo> data;
    private List<CallJsResultArgs.TaskBean> task;

    /**
     * Same shape as CallJsResultArgs.TaskBean: a float tick whose setter takes an int, so
     * setter-written ticks are whole numbers.
     */
    public static class TaskBean {

        private int index;
        private float tick;

        public int getIndex() {
            return index;
        }

        public float getTick() {
            return tick;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setTick(int tick) {
            this.tick = tick;
        }
    }
}
