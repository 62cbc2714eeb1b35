/*
 * Connects AboutUsActivity to its inflated layout. The constructor looks up tv_version into
 * tvVersion, then gives the back icon and both agreement links a debouncing click listener. Every
 * listener forwards the tapped view to onViewClicked, which switches on the view's id. unbind does
 * nothing, so the field and listeners stay in place for as long as the activity holds them.
 */
package com.almeza.piano.module.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
    @UiThread
    public AboutUsActivity_ViewBinding(final AboutUsActivity target, View source) {
        // A missing or wrongly typed view fails here, with the quoted description naming the field
        // that could not be bound.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        // This one local is reused for each clickable view; each listener captures target rather
        // than view, so reassigning it does not change listeners already set.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_protocol, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy_protocol, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
