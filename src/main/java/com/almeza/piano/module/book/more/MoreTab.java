/*
 * Contract shared by the popup tabs: each supplies its root view, hosting popup and current music.
 */
package com.almeza.piano.module.book.more;

import android.view.View;
import android.widget.PopupWindow;

import com.almeza.piano.bean.MusicBean;

public interface MoreTab {
    View getView();
    void setPopupWindow(PopupWindow popupWindow);

    void setMusic(MusicBean curMusic);
}
