/*
 * Operations a popup controller offers an activity: showing and dismissing it, a toggle and a
 * detail view bound to supplied widgets, binding and updating a user, and enabled and showing
 * checks.
 */
package com.almeza.piano.module.book.popup;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almeza.piano.bean.UserBean;

public interface PopupHelper {
    void show(Activity activity);
    void dismiss();
    void showToggle(Activity activity, boolean isAutoPlay, ImageView invitation, ImageView autoScore);
    void updateUser(UserBean user);
    void bindUser(UserBean user);
    boolean isEnabled();
    void showDetail(Activity activity, ImageView invitation, TextView title, TextView keySig, ImageView circle, LinearLayout classes);
    boolean isShowing();
}
