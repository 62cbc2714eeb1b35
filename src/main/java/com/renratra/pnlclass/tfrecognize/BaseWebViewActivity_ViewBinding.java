/*
 * Fills the four @BindView fields of BaseWebViewActivity. The constructor finds each id under
 * source and casts the view to the field's type, and the string names the field in the error
 * ButterKnife raises if a view is missing or of the wrong type. unbind does nothing, so the fields
 * are never cleared here.
 */
package com.renratra.pnlclass.tfrecognize;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeza.piano.R;
import com.almeza.piano.module.video.ClassroomVideoPlayer;
import com.almeza.piano.widget.NoNetworkView;
import com.tencent.smtt.sdk.WebView;

public class BaseWebViewActivity_ViewBinding implements Unbinder {

    @UiThread
    public BaseWebViewActivity_ViewBinding(BaseWebViewActivity target, View source) {
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'",
                FrameLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'",
                NoNetworkView.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'",
                ClassroomVideoPlayer.class);
    }

    @Override
    public void unbind() {

    }
}
