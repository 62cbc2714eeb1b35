/*
 * Callbacks FocusPersonPresenter delivers on the main thread after a successful request.
 */
package com.almeza.piano.module.record.focus;

import com.almeza.piano.bean.FocusPersonBean;

public interface FocusPersonView {
    void onPersonLoaded(FocusPersonBean bean);
    void onSwitched();
}
