/*
 * Copies views from source into WebViewActivity's fields when constructed, and attaches click
 * listeners. Every lookup is required, so source must already hold the inflated activity_webview
 * layout, or construction throws.
 */
package com.almeza.piano.module.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;
import com.almeza.piano.widget.NoNetworkView;
import com.tencent.smtt.sdk.WebView;

/**
 * Binds the WebViewActivity fields from activity_webview. Required lookups throw when an id is
 * missing from the layout. The back arrow (imageView2) and tv_start go to onViewClicked.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    // The title field is the view with id textView4, not one named after the title.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'tvTitle'", TextView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", NoNetworkView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.layout_top_bar, "field 'topBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    // The debouncing listener makes a rapid double tap reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // imageView2 gets a listener but no field, so onViewClicked must tell the two views apart by
    // the id of p0.
    view = Utils.findRequiredView(source, R.id.imageView2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Does nothing: fields and listeners stay set after unbinding.
   */
  @Override
  public void unbind() {
  }
}
