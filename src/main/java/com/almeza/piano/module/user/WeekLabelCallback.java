package com.almeza.piano.module.user;

import com.almeza.piano.bean.WeekLabeBean;

public interface WeekLabelCallback {
    void onWeekLabelLoaded(WeekLabeBean wlb);

    void onError(String errorMessage);
}
