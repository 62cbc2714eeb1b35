/*
 * View binding for a screen whose root is a FrameLayout; getRoot returns the private rootView
 * field, as ViewBinding requires.
 */
package com.almeza.piano.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 教室
 *
 */

public final class ActivityClassRoomV1Binding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
