/*
 * Hides the soft keyboard for each view in a list through the InputMethodManager.
 */
package com.almeza.piano.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 键盘工具
 */

public class KeyboardUtils {


    /***
     * 收起列表中各View的软键盘
     */
    public static void hideKeyboard(Context context, List<View> list) {
        // A null list returns before the system service is looked up; an empty list loops zero
        // times.
        if (list == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : list) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
