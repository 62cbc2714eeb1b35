/*
 * View binding for a screen whose root is a LinearLayout; getRoot returns the private rootView
 * field, as ViewBinding requires.
 */
package com.almeza.piano.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 教材——详情
 *
 */

public final class ActivityBookDetailsBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
