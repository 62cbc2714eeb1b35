/*
 * Serializable set of four description strings for exam rules: pass conditions, questions, time
 * and a remark, each a plain get/set pair.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and adding or
 * removing members changes it.
 */
public class ExamRulesBean implements Serializable {
    private String passDesc;
    private String questionDesc;
    private String remark;
    private String timeDesc;

    public String getPassDesc() {
        return passDesc;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public String getRemark() {
        return remark;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setPassDesc(String passDesc) {
        this.passDesc = passDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }
}
