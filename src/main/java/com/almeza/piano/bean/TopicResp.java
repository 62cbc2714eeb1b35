package com.almeza.piano.bean;

/**
 * An exam paper as the exam screen uses it. examTimeout is the time for the whole exam in
 * seconds (0 for none) and startAudio is played when it starts.
 */
public class TopicResp extends PaperBean<TopicBean> {

    private int examTimeout;
    private String startAudio;

    public int getExamTimeout() {
        return examTimeout;
    }

    public String getStartAudio() {
        return startAudio;
    }

    public void setExamTimeout(int examTimeout) {
        this.examTimeout = examTimeout;
    }

    public void setStartAudio(String startAudio) {
        this.startAudio = startAudio;
    }
}
