/*
 * Receives the concern list result that FocusPersonPresenter loads.
 */
package com.almeza.piano.module.homework;

import com.almeza.piano.bean.FocusPersonBean;

public interface FocusPersonCallback {
    void onFocusPersonsLoaded(FocusPersonBean focusPersonBean);
}
