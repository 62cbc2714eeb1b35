package com.almeza.piano.module.user;

import com.almeza.piano.bean.MyWeeklyBean;

public interface MyWeeklyCallback {

    void onMyWeeklyLoaded(MyWeeklyBean bean);

    void onError(String errorMessage);
}
