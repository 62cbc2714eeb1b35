// Stands in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView, not served by Maven Central).
// Shows the builder's custom layout in a dimmed overlay over the activity's content, with one wheel per
// enabled date field placed in the layout's "timepicker" container (or appended to the layout).
// The wheels stay inside the builder's date range. The one-letter methods keep the names the callers use.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] LOWEST = {1900, 1, 1, 0, 0, 0};
    private static final int[] HIGHEST = {2100, 12, 31, 23, 59, 59};

    private final TimePickerBuilder options;
    private final FrameLayout rootView;
    private final View contentView;
    private final WheelView[] wheels = new WheelView[6];
    /** Year, month (1-12), day, hour, minute, second currently selected. */
    private final int[] values = new int[6];

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        Context context = builder.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(builder.outSideColor);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> {
            if (options.outSideCancelable) {
                b();
            }
        });
        if (builder.layoutRes != 0) {
            contentView = LayoutInflater.from(context).inflate(builder.layoutRes, rootView, false);
        } else {
            contentView = new LinearLayout(context);
            contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Taps on the content must not reach the overlay's cancel listener.
        contentView.setClickable(true);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = builder.gravity;
        rootView.addView(contentView, params);
        if (builder.customListener != null) {
            builder.customListener.customLayout(contentView);
        }
        createWheels(context);
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        setDate(date);
    }

    private void createWheels(Context context) {
        int id = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
        View found = id != 0 ? contentView.findViewById(id) : null;
        ViewGroup container;
        if (found instanceof ViewGroup) {
            container = (ViewGroup) found;
        } else {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            if (contentView instanceof ViewGroup) {
                ((ViewGroup) contentView).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            container = row;
        }
        container.setBackgroundColor(options.bgColor);
        for (int i = 0; i < 6; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            WheelView wheel = new WheelView(context);
            wheel.setStyle(options.labels[i], options.itemsVisibleCount, options.lineSpacingMultiplier,
                    options.textColorCenter, options.textColorOut);
            final int level = i;
            wheel.setOnValueChangedListener((w, value) -> {
                values[level] = value;
                updateRanges();
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            container.addView(wheel, lp);
            wheels[i] = wheel;
        }
    }

    /** Moves the wheels to this date; a date outside the range moves them to the nearer end. */
    public void setDate(Calendar date) {
        if (options.startDate != null && date.before(options.startDate)) {
            date = options.startDate;
        } else if (options.endDate != null && date.after(options.endDate)) {
            date = options.endDate;
        }
        for (int i = 0; i < 6; i++) {
            values[i] = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        updateRanges();
    }

    /**
     * Works field by field from the year down: a field is bounded by the range's start or end only
     * while every larger field equals that end's value.
     */
    private void updateRanges() {
        int[] start = split(options.startDate);
        int[] end = split(options.endDate);
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 0; i < 6; i++) {
            int lo = atStart ? start[i] : LOWEST[i];
            int hi = atEnd ? end[i] : HIGHEST[i];
            if (i == 2) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1] - 1, 1);
                hi = Math.min(hi, month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            values[i] = Math.max(lo, Math.min(hi, values[i]));
            if (wheels[i] != null) {
                wheels[i].setRange(lo, hi);
                wheels[i].setValue(values[i]);
            }
            atStart = atStart && values[i] == start[i];
            atEnd = atEnd && values[i] == end[i];
        }
    }

    private static int[] split(Calendar c) {
        if (c == null) {
            return null;
        }
        int[] out = new int[6];
        for (int i = 0; i < 6; i++) {
            out[i] = c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        return out;
    }

    /** Shows the picker over the activity's content. */
    public void i() {
        if (rootView.getParent() != null) {
            return;
        }
        Activity activity = findActivity(options.context);
        if (activity == null) {
            return;
        }
        ViewGroup decor = activity.findViewById(android.R.id.content);
        decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Closes the picker. */
    public void b() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    /** Hands the selected date to the builder's OnTimeSelectListener. */
    public void j() {
        if (options.timeSelectListener == null) {
            return;
        }
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        options.timeSelectListener.onTimeSelect(date.getTime(), contentView);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
