/*
 * Fills PerfectInfoPopup's notice TextView from the given layout view. It fails with an exception
 * naming the field if tv_pop_notice is absent or is not a TextView.
 */
package com.almeza.piano.widget.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class PerfectInfoPopup_ViewBinding implements Unbinder {

    @UiThread
    public PerfectInfoPopup_ViewBinding(PerfectInfoPopup target, View source) {

        target.tvPopNotice = Utils.findRequiredViewAsType(source, R.id.tv_pop_notice, "field 'tvPopNotice'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
