// Stands in for com.haibin.calendarview.Calendar (CalendarView by huanghaibin, not served by Maven Central):
// one day of the month view, with an optional mark (scheme) and its colour. The one-letter setters and
// h() keep the names the callers use.
package com.haibin.calendarview;

import java.util.Locale;

public class Calendar {
    private int year;
    /** 1-12. */
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    /** Sets the year. */
    public void f(int year) {
        this.year = year;
    }

    /** Sets the month, 1-12. */
    public void c(int month) {
        this.month = month;
    }

    /** Sets the day of the month. */
    public void a(int day) {
        this.day = day;
    }

    /** Sets the colour of the day's mark. */
    public void d(int color) {
        this.schemeColor = color;
    }

    /** Sets the mark's text. */
    public void c(String scheme) {
        this.scheme = scheme;
    }

    /** Start of this day in the default time zone, in milliseconds. */
    public long h() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** "yyyyMMdd": the key of setSchemeDate's map. */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
