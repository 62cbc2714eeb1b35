// Stands in for com.haibin.calendarview.CalendarView (CalendarView by huanghaibin, not served by Maven
// Central): a month grid (Sunday first) that draws the days, a coloured dot under marked days and a circle
// on the selected day. A tap selects a day; a(boolean)/b(boolean) page to the next/previous month and
// a(int, int, int, boolean) jumps to a day. The one-letter methods keep the names the callers use.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the shown year and month, the selected day and the marks keyed by yyyyMMdd. onDraw lays
 * the days out in seven columns under the header row, and a tap is mapped back to its day by the
 * same column arithmetic. Years outside 1971-2055 are refused: paging stops there, and a jump to
 * such a day reports onCalendarOutOfRange instead of selecting it.
 */
public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        /** month is 1-12. */
        void onMonthChange(int year, int month);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private int year;
    private int month;
    private Calendar selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        java.util.Calendar now = java.util.Calendar.getInstance();
        year = now.get(java.util.Calendar.YEAR);
        month = now.get(java.util.Calendar.MONTH) + 1;
        selected = day(year, month, now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /** Replaces all marks; keys are Calendar.toString() of the marked days. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes != null ? schemes : new HashMap<>();
        invalidate();
    }

    /** Shows the next month. */
    public void a(boolean smoothScroll) {
        // smoothScroll is ignored here and in the other paging and jump methods, so the month
        // changes at once, whereas the library's month pager animates the change when it is true.
        showMonth(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
    }

    /** Shows the previous month. */
    public void b(boolean smoothScroll) {
        showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    /** Shows the month of this day (month 1-12) and selects the day. */
    public void a(int year, int month, int day, boolean smoothScroll) {
        Calendar target = day(year, month, day);
        if (year < MIN_YEAR || year > MAX_YEAR) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(target);
            }
            return;
        }
        selected = target;
        showMonth(year, month);
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(target, false);
        }
    }

    private void showMonth(int newYear, int newMonth) {
        if (newYear < MIN_YEAR || newYear > MAX_YEAR || (newYear == year && newMonth == month)) {
            return;
        }
        year = newYear;
        month = newMonth;
        invalidate();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.f(year);
        c.c(month);
        c.a(day);
        return c;
    }

    /** Column (0 = Sunday) of the month's first day. */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Seven rows: the week header and six weeks. */
    private float rowHeight() {
        return getHeight() / 7f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (320 * density), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (7 * 44 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float rowHeight = rowHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        paint.setColor(Color.GRAY);
        for (int col = 0; col < 7; col++) {
            canvas.drawText(WEEK[col], cellWidth * (col + 0.5f), rowHeight / 2 + textOffset, paint);
        }
        int first = firstColumn();
        int days = daysInMonth();
        for (int d = 1; d <= days; d++) {
            int cell = first + d - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            float cy = rowHeight * (cell / 7 + 1.5f);
            Calendar key = day(year, month, d);
            boolean isSelected = key.toString().equals(selected.toString());
            if (isSelected) {
                paint.setColor(0xFF40DB25);
                canvas.drawCircle(cx, cy, Math.min(cellWidth, rowHeight) * 0.4f, paint);
            }
            paint.setColor(isSelected ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, cy + textOffset, paint);
            Calendar scheme = schemes.get(key.toString());
            if (scheme != null) {
                paint.setColor(isSelected ? Color.WHITE : scheme.getSchemeColor());
                canvas.drawCircle(cx, cy + rowHeight * 0.3f, 2.5f * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        int row = (int) (event.getY() / rowHeight()) - 1;
        int col = (int) (event.getX() / (getWidth() / 7f));
        int d = row * 7 + col - firstColumn() + 1;
        if (row >= 0 && col >= 0 && col < 7 && d >= 1 && d <= daysInMonth()) {
            selected = day(year, month, d);
            invalidate();
            performClick();
            if (selectListener != null) {
                selectListener.onCalendarSelect(selected, true);
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
