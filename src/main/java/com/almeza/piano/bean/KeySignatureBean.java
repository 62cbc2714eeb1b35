/*
 * Describes key signatures as a tree: the top object holds an algJson string and a list of
 * KeysBean entries. Each KeysBean holds a numeric key signature, its name, a selected flag and a
 * list of BowstringListBean entries with per-string pitch data. Getters return the stored list
 * references, not copies, so a caller that changes a returned list changes this object.
 */
package com.almeza.piano.bean;

import java.util.List;

public class KeySignatureBean {

    private String algJson;
    /**
     * Null until setKeys is called; no empty list is created by default.
     */
    private List<KeysBean> keys;

    public String getAlgJson() {
        return algJson;
    }

    public void setAlgJson(String algJson) {
        this.algJson = algJson;
    }

    public List<KeysBean> getKeys() {
        return keys;
    }

    public void setKeys(List<KeysBean> keys) {
        this.keys = keys;
    }

    /**
     * One key signature; selected is a mutable flag read through isSelected and set through
     * setSelected, independent of the other fields.
     */
    public static class KeysBean {

        private int keySignatures;
        private List<BowstringListBean> bowstringList;
        private String keySignaturesName;
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getKeySignatures() {
            return keySignatures;
        }

        public void setKeySignatures(int keySignatures) {
            this.keySignatures = keySignatures;
        }

        public List<BowstringListBean> getBowstringList() {
            return bowstringList;
        }

        public void setBowstringList(List<BowstringListBean> bowstringList) {
            this.bowstringList = bowstringList;
        }

        public String getKeySignaturesName() {
            return keySignaturesName;
        }

        public void setKeySignaturesName(String keySignaturesName) {
            this.keySignaturesName = keySignaturesName;
        }

        /**
         * One entry per bowstringNo: pitch is an int, while offsetResult and pitchOffset are kept
         * as strings, so any numeric use of them needs parsing first.
         */
        public static class BowstringListBean {
            private int bowstringNo;
            private String offsetResult;
            private int pitch;
            private String pitchOffset;

            public int getBowstringNo() {
                return bowstringNo;
            }

            public void setBowstringNo(int bowstringNo) {
                this.bowstringNo = bowstringNo;
            }

            public String getOffsetResult() {
                return offsetResult;
            }

            public void setOffsetResult(String offsetResult) {
                this.offsetResult = offsetResult;
            }

            public int getPitch() {
                return pitch;
            }

            public void setPitch(int pitch) {
                this.pitch = pitch;
            }

            public String getPitchOffset() {
                return pitchOffset;
            }

            public void setPitchOffset(String pitchOffset) {
                this.pitchOffset = pitchOffset;
            }
        }
    }
}
