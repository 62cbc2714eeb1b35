/*
 * Holder for an autoTestInfo string and a list of ResultBean entries. Each entry stores an index
 * with lists of right and wrong pitches. There is no logic beyond accessors and toString.
 */
package com.renratra.pnlclass.bean;

import java.util.List;

public class AutoTestInfo {

    private String autoTestInfo;
    private List<ResultBean> result;

    public String getAutoTestInfo() {
        return autoTestInfo;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setAutoTestInfo(String autoTestInfo) {
        this.autoTestInfo = autoTestInfo;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Prints index and both lists, using each list's own toString; an unset list prints as
         * null. Example: {index=2, rightPitch=[60, 64], wrongPitch=[]}.
         */
        @Override
        public String toString() {
            return "{" +
                    "index=" + index +
                    ", rightPitch=" + rightPitch +
                    ", wrongPitch=" + wrongPitch +
                    '}';
        }

        private int index;
        private List<Integer> rightPitch;
        private List<Integer> wrongPitch;

        public int getIndex() {
            return index;
        }

        /**
         * The return type is List<?>, although the field is List<Integer>, so callers receive the
         * elements as Object and must cast them. getWrongPitch keeps the Integer type.
         */
        public List<?> getRightPitch() {
            return rightPitch;
        }

        public List<Integer> getWrongPitch() {
            return wrongPitch;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setRightPitch(List<Integer> rightPitch) {
            this.rightPitch = rightPitch;
        }

        public void setWrongPitch(List<Integer> wrongPitch) {
            this.wrongPitch = wrongPitch;
        }
    }
}
