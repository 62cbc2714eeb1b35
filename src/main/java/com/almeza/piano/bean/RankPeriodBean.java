/*
 * Holds two parallel sets of period values, current and last, each made of a season number, a
 * season description and a week number, with plain accessors.
 */
package com.almeza.piano.bean;

public class RankPeriodBean {

    private int currentSeason;
    /**
     * The descriptions are free Strings kept separate from the season ints.
     */
    private String currentSeasonDesc;
    private int currentWeek;
    /**
     * The last-period fields are stored on their own; nothing here computes them from the current
     * season or week, so callers must set both.
     */
    private int lastSeason;
    private String lastSeasonDesc;
    private int lastWeek;

    public int getCurrentSeason() {
        return currentSeason;
    }

    public String getCurrentSeasonDesc() {
        return currentSeasonDesc;
    }

    public int getCurrentWeek() {
        return currentWeek;
    }

    public int getLastSeason() {
        return lastSeason;
    }

    public String getLastSeasonDesc() {
        return lastSeasonDesc;
    }

    public int getLastWeek() {
        return lastWeek;
    }

    public void setCurrentSeason(int currentSeason) {
        this.currentSeason = currentSeason;
    }

    public void setCurrentSeasonDesc(String currentSeasonDesc) {
        this.currentSeasonDesc = currentSeasonDesc;
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
    }

    public void setLastSeason(int lastSeason) {
        this.lastSeason = lastSeason;
    }

    public void setLastSeasonDesc(String lastSeasonDesc) {
        this.lastSeasonDesc = lastSeasonDesc;
    }

    public void setLastWeek(int lastWeek) {
        this.lastWeek = lastWeek;
    }
}
