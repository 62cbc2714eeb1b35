/*
 * Wraps a list of MedalData entries, each holding a medal's name, icon URL, id and subtitle, all
 * set and read through plain accessors.
 */
package com.almeza.piano.bean;

import java.util.List;

public class MedalBean {

    /**
     * Null until setList is called; getList hands back this same list, so changes made through it
     * are shared.
     */
    private List<MedalData> list;

    public List<MedalData> getList() {
        return list;
    }

    public void setList(List<MedalData> list) {
        this.list = list;
    }

    /**
     * Unlike MedalAlertBean, it has a subtitle instead of a score and no isEmpty check.
     */
    public static class MedalData {
        /**
         * medalName : string
         * iconUrl : string
         * id : 0
         * subtitle : string
         */

        private String medalName;
        private String iconUrl;
        private int id;
        private String subtitle;

        public String getMedalName() {
            return medalName;
        }

        public void setMedalName(String medalName) {
            this.medalName = medalName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }
}
