package com.almeza.piano.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Practice reports: the days of the current week one by one, and the past weeks with their days.
 */
@Getter
@Setter
public class MyWeeklyBean {

    private List<WeekListBean.DayStatisticsListBean> curWeekDayList;
    private List<WeekListBean> weekList;

    /**
     * One week. cur marks a row built on the client for a day of the current week, openInner
     * whether the user has unfolded the week's days.
     */
    @Getter
    @Setter
    public static class WeekListBean {

        private String weekId;
        private String weekStart;
        private String weekEnd;
        private List<DayStatisticsListBean> dayStatisticsList;
        private boolean cur;
        private boolean openInner;

        /**
         * One day's practice: minutes and seconds practised, pieces played and the best score,
         * both as a number and as the text to show.
         */
        @Getter
        @Setter
        public static class DayStatisticsListBean {

            private String weekId;
            private String curDate;
            private long curDateStamp;
            private int minutes;
            private int seconds;
            private int musicCount;
            private int highestScore;
            private String highestScoreStr;
        }
    }
}
