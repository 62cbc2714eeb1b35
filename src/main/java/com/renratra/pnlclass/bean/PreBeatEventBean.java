package com.renratra.pnlclass.bean;

import java.util.ArrayList;

/**
 * The count-in a page asks for: one sound per beat, in order.
 */
public class PreBeatEventBean {

    private ArrayList<PreBeatAudio> task;

    public ArrayList<PreBeatAudio> getTask() {
        return task;
    }

    public void setTask(ArrayList<PreBeatAudio> task) {
        this.task = task;
    }

    public static class PreBeatAudio {

        private int audio;

        public int getAudio() {
            return audio;
        }

        public void setAudio(int audio) {
            this.audio = audio;
        }
    }
}
