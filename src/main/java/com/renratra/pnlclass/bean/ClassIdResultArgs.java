package com.renratra.pnlclass.bean;

/**
 * The class id a classroom page reports.
 */
public class ClassIdResultArgs {

    private String classId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
