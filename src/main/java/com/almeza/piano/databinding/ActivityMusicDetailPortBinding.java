/*
 * View binding for a screen whose root is a ConstraintLayout; getRoot returns the private rootView
 * field, as the ViewBinding interface requires.
 */
package com.almeza.piano.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 乐谱详情——纵屏
 *
 */

public final class ActivityMusicDetailPortBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
