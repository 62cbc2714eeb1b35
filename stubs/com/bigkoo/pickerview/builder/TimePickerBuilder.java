// Stands in for com.bigkoo.pickerview.builder.TimePickerBuilder (Android-PickerView, not served by Maven
// Central). Collects the options the callers set and builds a TimePickerView from them. The one-letter
// setters keep the names the callers use.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener timeSelectListener;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int layoutRes;
    public CustomListener customListener;
    public int gravity = Gravity.BOTTOM;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public float lineSpacingMultiplier = 1.6f;
    public int itemsVisibleCount = 7;
    public boolean outSideCancelable = true;
    public int bgColor = Color.WHITE;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int outSideColor = 0x00000000;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    /** The date the wheels show first. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** Earliest and latest date that can be picked; either may be null. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        return setRangDate(startDate, endDate);
    }

    /** Inflates this layout as the picker's content and hands it to the listener. */
    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        this.layoutRes = layoutRes;
        this.customListener = listener;
        return this;
    }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Unit text after each wheel's values, in the same order as setType. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** Row height as a multiple of the text size. */
    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /** Gravity of the content inside the dimmed overlay, e.g. Gravity.CENTER. */
    public TimePickerBuilder a(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Whether a tap on the dimmed area outside the content closes the picker. */
    public TimePickerBuilder a(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    /** Background colour of the content. */
    public TimePickerBuilder b(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /** Number of rows each wheel shows. */
    public TimePickerBuilder c(int count) {
        this.itemsVisibleCount = count;
        return this;
    }

    /** Colour of the dimmed overlay around the content. */
    public TimePickerBuilder d(int outSideColor) {
        this.outSideColor = outSideColor;
        return this;
    }

    /** Text colour of the rows above and below the selection. */
    public TimePickerBuilder e(int textColorOut) {
        this.textColorOut = textColorOut;
        return this;
    }

    /** Text colour of the selected row. */
    public TimePickerBuilder f(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
