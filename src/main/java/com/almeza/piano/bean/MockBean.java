/*
 * Describes one exam entry: id and name as strings, isPass and isLock as int flags, plus a boolean
 * isSelect.
 */
package com.almeza.piano.bean;

public class MockBean {
    /**
     * isPass : 0
     * examName : string
     * isLock : 0
     * examId : string
     */

    private int isPass;
    private String examName;
    private int isLock;
    private String examId;
    /**
     * Not among the sample keys above; its accessors are isSelect and setSelect, so as a bean
     * property it is named select, and it starts false.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getIsPass() {
        return isPass;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }
}
