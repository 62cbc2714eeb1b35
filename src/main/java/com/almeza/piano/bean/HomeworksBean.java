/*
 * Describes one homework item with audio, video, photo and text content plus lists of AnswersBean
 * and AnswerVideoBean entries. The outer class and both nested classes are Lombok @Data beans that
 * implement Serializable, so the whole object graph can be serialized together.
 */
package com.almeza.piano.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HomeworksBean implements Serializable {
    /**
     * audioDuration : 21595
     * canEdit : true
     * id : 407252
     * name : 测评
     * relationship : 妈妈
     * text : 佛挡杀佛
     * uploadTime : 1584350285000
     * answers : []
     * answerVideos : []
     */

    private int audioDuration;
    private String audioUrl;
    private boolean canEdit;
    private int id;
    private String name;
    private String relationship;
    private String text;
    private long uploadTime;
    private String videoCover;
    private String videoUrl;
    private List<AnswersBean> answers;
    private List<String> photoUrls;
    private List<AnswerVideoBean> answerVideos;
    /**
     * playState and curTime are ordinary fields, so Lombok's equals and hashCode include them, and
     * two items that differ only in these values are unequal.
     */
    private int playState;
    private int curTime;

    @Data
    public static class AnswersBean implements Serializable {
        /**
         * id : 13581
         * date : 1584256664000
         * exerSeconds : 10000
         * highestScore : 94.0
         * linkedUrl : 西多士/十八大/K2/0/
         * musicCount : 5
         */


        private int id;
        private long date;
        private long exerSeconds;
        /**
         * This is a boxed Double, so it can be null when absent, unlike the primitive numbers
         * beside it, which default to 0.
         */
        private Double highestScore;
        private String linkedUrl;
        private int musicCount;
    }

    @Data
    public static class AnswerVideoBean implements Serializable {
        /**
         * id : 13434
         * date : 1583723712000
         */


        private int id;
        private long date;
        private String videoUrl;
        private String videoCover;
    }
}
