/*
 * Stores ClassLoadingDialog2's gif_image view in its gifImage field and throws if the view is
 * missing or is not a GifImageView. There are no click targets, and unbind does nothing.
 */
package com.almeza.piano.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeza.piano.R;

import pl.droidsonroids.gif.GifImageView;

public class ClassLoadingDialog2_ViewBinding implements Unbinder {
    @UiThread
    public ClassLoadingDialog2_ViewBinding(ClassLoadingDialog2 target, View source) {
        target.gifImage = Utils.findRequiredViewAsType(source, R.id.gif_image, "field 'gifImage'", GifImageView.class);
    }

    @CallSuper
    public void unbind() {
    }
}
