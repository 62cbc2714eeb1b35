package com.almeza.piano.module.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard handling of the password login screen.
 */
final class LoginViewHelper {
    private LoginViewHelper() {
    }

    /** Lifts the screen content by the keyboard height so the fields stay in sight. */
    static void showMessage(Activity activity, int keyboardHeight) {
        activity.findViewById(android.R.id.content).scrollTo(0, keyboardHeight);
    }

    static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
