/*
 * Binds one day's practice statistics inside a weekly report: date, minutes, seconds, piece count
 * and best score.
 */
package com.almeza.piano.module.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MyWeeklyBean;

import java.util.List;

public class WeeklyDayListAdapter extends CommonBaseAdapter<MyWeeklyBean.WeekListBean.DayStatisticsListBean> {
    public WeeklyDayListAdapter(Context context, List<MyWeeklyBean.WeekListBean.DayStatisticsListBean> listbeans) {
        // The day list is supplied by the week row that owns this nested list.
        super(context, listbeans, false);
    }

    @Override
    protected void convert(ViewHolder holder, MyWeeklyBean.WeekListBean.DayStatisticsListBean item, int position) {


        TextView tvDayTime = holder.getView(R.id.idTvDayTime);
        // An empty date hides the date view instead of leaving a blank line.
        tvDayTime.setVisibility(TextUtils.isEmpty(item.getCurDate()) ? View.GONE : View.VISIBLE);
        tvDayTime.setText(item.getCurDate());
        holder.setText(R.id.idTvPractice, "" + item.getMinutes());
        holder.setText(R.id.idTvPace, "" + item.getSeconds());
        holder.setText(R.id.idTvMusic, "" + item.getMusicCount());


        // Scores below 60 show "-": a score of 59 shows "-", while 60 shows the preformatted
        // highestScoreStr.
        holder.setText(R.id.idTvZero, item.getHighestScore() < 60 ? "-" : item.getHighestScoreStr());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.percept_info_day_list_item_layout;
    }
}
