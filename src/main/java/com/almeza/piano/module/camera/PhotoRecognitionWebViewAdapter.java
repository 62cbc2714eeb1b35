/*
 * Adapter for photo search results that reports a single item once it holds data and shows every
 * result in that one page's WebView. onCreateViewHolder keeps and configures the page's WebView,
 * and bindItem loads the melody URL for the bound item. showPage later reloads the same WebView
 * with another item's URL. Each load is also passed to SensorsDataAutoTrackHelper.loadUrl2, and
 * currentPosition records which item is showing.
 */
package com.almeza.piano.module.camera;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.SearchMusicByPhotoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

public class PhotoRecognitionWebViewAdapter extends CommonBaseAdapter<SearchMusicByPhotoBean.MusicListBean> {

    /**
     * Assigned in onCreateViewHolder; showPage and bindItem use it, so a holder must have been
     * created before either runs.
     */
    private WebView webView;
    private int currentPosition = 0;

    public PhotoRecognitionWebViewAdapter(Context context, List<SearchMusicByPhotoBean.MusicListBean> mList, boolean mOpenLoadAnim) {
        super(context, mList, mOpenLoadAnim);
    }

    @Override
    public int getItemCount() {
        // One page for a non-empty list; a null or empty list falls back to the base count.
        return dataList != null && dataList.size() > 0 ? 1 : super.getItemCount();
    }

    public void showPage(int position) {
        // Null data, the position already shown and positions outside 0 to size-1 are ignored;
        // with 3 items, showPage(3) and showPage(-1) do nothing.
        if (dataList != null && currentPosition != position && position <= dataList.size() - 1 && position >= 0) {
            String url = PhotoRecognitionUrls.buildMelodyUrl(dataList.get(position), true);
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            currentPosition = position;
        }
    }

    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    protected int getLayoutId() {
        return 2131493265;
    }

    @Override
    protected void bindItem(ViewHolder holder, SearchMusicByPhotoBean.MusicListBean bean, int position) {
        String url = PhotoRecognitionUrls.buildMelodyUrl(bean, true);
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        // Records the bound position, so a rebind of the single page resets it to that position.
        currentPosition = position;
    }

    @androidx.annotation.NonNull
    @Override
    public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull final ViewGroup parent, final int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Each new holder replaces the stored WebView with its own.
        webView = holder.itemView.findViewById(2131298312);
        configureWebView();
        return holder;
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        //默认缓存模式
        webSettings.setCacheMode(-1);
        //全屏显示且页面自适应
        webSettings.setUseWideViewPort(true);

        //设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //设置 Web 页面是否应该加载图片
        webSettings.setBlockNetworkImage(false);

        //启用 DOM 存储
        webSettings.setDomStorageEnabled(true);
        //自适应
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置在打开窗口时是否支持多窗口
        webSettings.setSupportMultipleWindows(true);

        //http 与 https 混合内容采用兼容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(2);
        }

        //网页文字缩放比例
        webSettings.setTextZoom(100);
    }
}
