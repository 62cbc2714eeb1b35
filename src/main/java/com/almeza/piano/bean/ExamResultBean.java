/*
 * Result of one exam: date string, id, pass flag, score, excluded question types, and per-type
 * accuracy entries as RateBean. Getters and setters pass values through; nothing is computed.
 */
package com.almeza.piano.bean;

import java.util.List;

public class ExamResultBean {
    private String       curDate;//考试 日期
    private List<String> excludedType;//排除题型
    private int          id;//考试 id
    /**
     * Int, not boolean, so any integer is accepted; no link to score is enforced.
     */
    private int          isPass;//是否通过
    private List<RateBean> rate;//正确 率
    private int            score;// 分数

    public String getCurDate() {
        return curDate;
    }

    public List<String> getExcludedType() {
        return excludedType;
    }

    public int getId() {
        return id;
    }

    public int getIsPass() {
        return isPass;
    }

    public List<RateBean> getRate() {
        return rate;
    }

    public int getScore() {
        return score;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public void setExcludedType(List<String> excludedType) {
        this.excludedType = excludedType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public void setRate(List<RateBean> rate) {
        this.rate = rate;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Static nested, so it can be created without an ExamResultBean. rightRate is stored as
     * supplied and never computed from rightCount and allCount, so with 3 right of 4 the caller
     * must supply the rate text itself.
     */
    public static class RateBean {
        private int allCount;
        /**
         * Int flag with no range check.
         */
        private int isRed;
        private String questionType;
        private int rightCount;
        private String rightRate;

        public int getAllCount() {
            return allCount;
        }

        public int getIsRed() {
            return isRed;
        }

        public String getQuestionType() {
            return questionType;
        }

        public int getRightCount() {
            return rightCount;
        }

        public String getRightRate() {
            return rightRate;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public void setIsRed(int isRed) {
            this.isRed = isRed;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public void setRightCount(int rightCount) {
            this.rightCount = rightCount;
        }

        public void setRightRate(String rightRate) {
            this.rightRate = rightRate;
        }
    }
}
