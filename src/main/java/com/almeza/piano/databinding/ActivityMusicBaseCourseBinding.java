/*
 * View binding for a screen whose root is a RelativeLayout; getRoot returns the private rootView
 * field, as ViewBinding requires.
 */
package com.almeza.piano.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 音乐基础课
 *
 */

public final class ActivityMusicBaseCourseBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
