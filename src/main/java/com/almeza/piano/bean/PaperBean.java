/*
 * Models an exam paper as plain data: PaperBean carries exam-level fields and a question list,
 * Question carries stem, analysis, answer options and the user's result, and Answer carries one
 * option. The classes hold no logic beyond accessors, so every value goes in and comes out through
 * setters and getters unchanged, with no validation and no defaults other than Java's zero and
 * null. The generic bounds tie the layers together: a paper's Q must be some Question, and a
 * Question's A must be an Answer type, so getQuestionList and getAnswerList return the caller's
 * concrete types without casts.
 */
package com.almeza.piano.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A paper and its questions, where each Question holds its own Answer list. Both nested classes
 * are static, so they can be built without a PaperBean. The type parameters let a screen's own
 * question and answer classes (TopicResp, TopicBean, TopicAnswerBean) extend these.
 */
public class PaperBean<Q extends PaperBean.Question<?>> implements Serializable {

    private String examName;
    private int examTimeType;
    private int examType;
    private long id;
    /**
     * Typed as List, which is not itself Serializable, so Java serialization of a paper works only
     * when the list actually stored is serializable, such as an ArrayList.
     */
    private List<Q> questionList;

    public String getExamName() {
        return examName;
    }

    public int getExamTimeType() {
        return examTimeType;
    }

    public int getExamType() {
        return examType;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so adding or removing questions through it changes this
     * paper.
     */
    public List<Q> getQuestionList() {
        return questionList;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamTimeType(int examTimeType) {
        this.examTimeType = examTimeType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuestionList(List<Q> questionList) {
        this.questionList = questionList;
    }

    /**
     * PaperBean bounds Q by Question<?>, so a paper accepts questions of any answer type, while A
     * here must extend Answer, which fixes what getAnswerList yields.
     */
    public static class Question<A extends Answer> implements Serializable {

        /**
         * Analysis and stem each come as a text, picture and audio trio of plain Strings, which
         * stay null until set.
         */
        private String analysisAudio;
        private String analysisChar;
        private String analysisPict;
        private List<A> answerList;
        private int answerStyle;
        private int audioAutoCount;
        private int countdown;
        private long id;
        /**
         * isRight and userAnswer sit beside the question content, so one Question object carries
         * both the paper's data and the result recorded for it.
         */
        private int isRight;
        private String stemAudio;
        private String stemChar;
        private String stemPict;
        private String userAnswer;

        public String getAnalysisAudio() {
            return analysisAudio;
        }

        public String getAnalysisChar() {
            return analysisChar;
        }

        public String getAnalysisPict() {
            return analysisPict;
        }

        /**
         * Hands back the stored answer list itself; edits made through it are seen by every holder
         * of this Question.
         */
        public List<A> getAnswerList() {
            return answerList;
        }

        public int getAnswerStyle() {
            return answerStyle;
        }

        public int getAudioAutoCount() {
            return audioAutoCount;
        }

        public int getCountdown() {
            return countdown;
        }

        public long getId() {
            return id;
        }

        public int getIsRight() {
            return isRight;
        }

        public String getStemAudio() {
            return stemAudio;
        }

        public String getStemChar() {
            return stemChar;
        }

        public String getStemPict() {
            return stemPict;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setAnalysisAudio(String analysisAudio) {
            this.analysisAudio = analysisAudio;
        }

        public void setAnalysisChar(String analysisChar) {
            this.analysisChar = analysisChar;
        }

        public void setAnalysisPict(String analysisPict) {
            this.analysisPict = analysisPict;
        }

        public void setAnswerList(List<A> answerList) {
            this.answerList = answerList;
        }

        public void setAnswerStyle(int answerStyle) {
            this.answerStyle = answerStyle;
        }

        public void setAudioAutoCount(int audioAutoCount) {
            this.audioAutoCount = audioAutoCount;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIsRight(int isRight) {
            this.isRight = isRight;
        }

        public void setStemAudio(String stemAudio) {
            this.stemAudio = stemAudio;
        }

        public void setStemChar(String stemChar) {
            this.stemChar = stemChar;
        }

        public void setStemPict(String stemPict) {
            this.stemPict = stemPict;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }
    }

    /**
     * Static and non-generic, so any subclass of it satisfies Question's A bound.
     */
    public static class Answer implements Serializable {

        private String answerChar;
        private String answerPict;
        private int answerType;
        private String code;
        /**
         * isRight is an int here, as on Question, and its values are not checked anywhere in these
         * classes.
         */
        private int isRight;

        public String getAnswerChar() {
            return answerChar;
        }

        public String getAnswerPict() {
            return answerPict;
        }

        public int getAnswerType() {
            return answerType;
        }

        public String getCode() {
            return code;
        }

        public int getIsRight() {
            return isRight;
        }

        public void setAnswerChar(String answerChar) {
            this.answerChar = answerChar;
        }

        public void setAnswerPict(String answerPict) {
            this.answerPict = answerPict;
        }

        public void setAnswerType(int answerType) {
            this.answerType = answerType;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setIsRight(int isRight) {
            this.isRight = isRight;
        }
    }
}
