/*
 * Popup whose dismiss always throws a NullPointerException instead of closing.
 */
package com.almeza.piano.widget.popup;

import android.widget.PopupWindow;

public class NoDismissPopup extends PopupWindow {
    @Override
    public void dismiss() {
        throw null;
    }
}
