// Stands in for com.bigkoo.pickerview.listener.OnTimeSelectListener (Android-PickerView, not served by Maven Central).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** Called by TimePickerView.j() with the date on the wheels; v is the picker's content view. */
    void onTimeSelect(Date date, View v);
}
