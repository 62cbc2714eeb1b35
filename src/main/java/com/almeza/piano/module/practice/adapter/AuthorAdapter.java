/*
 * Shows a list of series as selectable chips, where the selected one gets a white circle
 * background and a check icon. Tapping a chip reports the series name to analytics, clears every
 * item's select flag, marks the tapped one, redraws the list and then tells the hosting activity
 * to switch to that series. Selection lives only in the beans' select flags, so the data list
 * itself holds the state.
 */
package com.almeza.piano.module.practice.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.SeriesBean;
import com.almeza.piano.module.practice.MusicLibActivity;
import com.almeza.piano.utils.SensorsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AuthorAdapter extends CommonBaseAdapter<SeriesBean> {
    /**
     * Kept because the click handler casts it to MusicLibActivity, so the adapter must be created
     * with that activity or a tap throws ClassCastException.
     */
    private Context context;

    public AuthorAdapter(Context context) {
        super(context, null,true);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_author;
    }

    @Override
    protected void convert(ViewHolder holder, SeriesBean bean, int position) {
        holder.setText(R.id.tv_author_name, bean.getSeriesName());
        // Both branches set the background and icon so a recycled holder never keeps the look of
        // the item it showed before.
        if (bean.isSelect()) {
            holder.getView(R.id.tv_author_name).setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_white));
            holder.setVisibility(R.id.iv_author_selected, View.VISIBLE);
        } else {
            holder.getView(R.id.tv_author_name).setBackground(null);
            holder.setVisibility(R.id.iv_author_selected, View.GONE);
        }
        holder.getView(R.id.tv_author_name).setOnClickListener(v -> {
            SensorsUtils.trackAppClick("","",new String[][]{{"teaching_series_name",bean.getSeriesName()}});

            // Every flag is cleared first so exactly one bean ends up selected, even if several
            // were marked before.
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setSelect(false);
            }
            bean.setSelect(true);
            // A full refresh is used because two rows change at once, the old selection and the
            // new one.
            notifyDataSetChanged();

            ((MusicLibActivity) context).changeSeries(bean.getId(),bean.getSeriesName());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
