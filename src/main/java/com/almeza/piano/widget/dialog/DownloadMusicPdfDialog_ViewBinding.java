/*
 * Connects DownloadMusicPdfDialog's title, content, preview image, download button and close icon
 * fields to their views. Taps on the download button and close icon go to onViewClicked with the
 * tapped view, which the handler switches on. Each clickable view is found once, cast for its
 * field, then given a debouncing listener that drops rapid repeat taps. A missing or mistyped view
 * makes the lookup throw.
 */
package com.almeza.piano.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class DownloadMusicPdfDialog_ViewBinding implements Unbinder {
    @UiThread
    public DownloadMusicPdfDialog_ViewBinding(DownloadMusicPdfDialog target, View source) {
        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
        target.musicIv = Utils.findRequiredViewAsType(source, R.id.music_iv, "field 'musicIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.download_tv, "field 'downloadTv' and method 'onViewClicked'");
        target.downloadTv = Utils.castView(view, R.id.download_tv, "field 'downloadTv'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // close_iv shares the same handler, so the handler must tell the two taps apart by view
        // id.
        view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
        target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Does nothing; fields and listeners stay bound.
     */
    @CallSuper
    public void unbind() {
    }
}
