package com.renratra.pnlclass.tfrecognize;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.almeza.piano.module.video.ClassroomVideoPlayer;
import com.almeza.piano.widget.NoNetworkView;
import com.tencent.smtt.sdk.WebView;

/**
 * Looks up the four views by id in source and assigns them to the activity's fields.
 */
public class BaseWebViewActivity_ViewBinding implements Unbinder {

    @UiThread
    public BaseWebViewActivity_ViewBinding(BaseWebViewActivity target, View source) {
        target.rootView = c_2.b(source, R.id.rootView, "field 'rootView'",
                FrameLayout.class);
        target.webView = c_2.b(source, R.id.webView, "field 'webView'", WebView.class);
        target.noDataView = c_2.b(source, R.id.noDataView, "field 'noDataView'",
                NoNetworkView.class);
        target.videoPlayer = c_2.b(source, R.id.videoPlayer, "field 'videoPlayer'",
                ClassroomVideoPlayer.class);
    }

    /**
     * Does nothing: the fields stay set after unbind.
     */
    @Override
    public void unbind() {

    }
}
