/*
 * Draws music-label filter chips, highlighting the checked ones.
 */
package com.almeza.piano.module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.WeekLabeBean;

import java.util.List;

public class WeeklyLabeAdapter extends CommonBaseAdapter<WeekLabeBean.MusicLabelListBean> {
    public WeeklyLabeAdapter(Context context, List<WeekLabeBean.MusicLabelListBean> listbeans) {
        super(context, listbeans, false);
    }

    @Override
    protected void convert(ViewHolder holder, WeekLabeBean.MusicLabelListBean item, int position) {

        TextView tvDesc = holder.getView(R.id.idTvDesc);
        tvDesc.setText(item.getMusicLabelDesc());

        // Checked chips get full-strength text and the selection background. Unchecked ones use
        // the same color at alpha 0x80 (about half opacity), and resource id 0 clears their
        // background, which also wipes a background left on a recycled view.
        if (item.isCheck()) {
            tvDesc.setTextColor(Color.parseColor("#8C3202"));
            tvDesc.setBackgroundResource(R.drawable.weekly_filter_select_bg);
        } else {
            tvDesc.setTextColor(Color.parseColor("#808C3202"));
            tvDesc.setBackgroundResource(0);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.percept_info_lable_list_item_layout;
    }
}
