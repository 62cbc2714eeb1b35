/*
 * Binds medals to rows showing icon, name and subtitle. Tapping a row sends an $AppClick event
 * with the medal name, then opens a web view at the medal detail page under AppConfig.aiUrl, with
 * the medal id as a query parameter.
 */
package com.almeza.piano.module.practice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.almeza.piano.R;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MedalBean;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.SensorsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MedalAdapter extends CommonBaseAdapter<MedalBean.MedalData> {
    public MedalAdapter(Context context) {
        super(context, null,true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_medal;
    }

    @Override
    protected void convert(ViewHolder holder, MedalBean.MedalData bean, int position) {
        ((RequestBuilder) Glide.with(context).load(bean.getIconUrl()).error(R.mipmap.ic_medal_placeholderimage)).into((ImageView) holder.getView(R.id.iv_medal_icon));
        holder.setText(R.id.tv_medal_name, bean.getMedalName());
        holder.setText(R.id.tv_medal_subtitle, bean.getSubtitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsUtils.trackEvent("$AppClick", new String[][]{new String[]{"$title", ""}, new String[]{"$element_content", ""}, new String[]{"medal_name", bean.getMedalName()}});
                // A medal with id 42 opens AppConfig.aiUrl followed by
                // /aiTraining/medal/detail?medalId=42; the empty array means no extra parameters.
                WebViewActivity.openWebViewWithMusic(context, AppConfig.aiUrl+"/aiTraining/medal/detail?medalId=" + bean.getId(), false, null, new String[0][]);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
