/*
 * Groups one exam's result, its level as an int and the list of questions used; plain getters and
 * setters with no checks.
 */
package com.almeza.piano.bean;

import java.util.List;

public class ExamGradeResult {
    private ExamResultBean  examResult;//本次考试结果
    private int             examType;//考试级别
    /**
     * List reference kept as given; null until set.
     */
    private List<TopicBean> questionList;//试题列表

    public ExamResultBean getExamResult() {
        return examResult;
    }

    public int getExamType() {
        return examType;
    }

    public List<TopicBean> getQuestionList() {
        return questionList;
    }

    public void setExamResult(ExamResultBean examResult) {
        this.examResult = examResult;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public void setQuestionList(List<TopicBean> questionList) {
        this.questionList = questionList;
    }
}
