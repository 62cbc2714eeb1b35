/*
 * Shows weekly practice reports as expandable rows, each holding a nested list of day rows built
 * with WeeklyDayListAdapter. Tapping a day opens the daily report web page with that day's
 * timestamp, the student id and the music label, then reports task progress through the optional
 * TaskRepository. The down-arrow flips a week's isOpenInner flag and redraws the list. Arrows,
 * background and day-list visibility are derived from that flag and from isCur.
 */
package com.almeza.piano.module.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.listener.ItemClickListener;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MyWeeklyBean;
import com.almeza.piano.module.practice.TaskRepository;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.utils.SensorsUtils;

public class WeeklyListAdapter extends CommonBaseAdapter<MyWeeklyBean.WeekListBean> {
    /**
     * Optional; when it is null, only the task-status report is skipped.
     */
    TaskRepository listener;
    /**
     * Reassigned on every bind, so it refers to the day adapter of the most recently bound week.
     */
    WeeklyDayListAdapter adapter;
    /**
     * Both values are only forwarded to the daily report page.
     */
    int musicLabel;
    int studentId;

    public WeeklyListAdapter(Context context, TaskRepository listener, int musicLabel, int studentId) {
        super(context, null, true);
        this.listener = listener;
        this.musicLabel = musicLabel;
        this.studentId = studentId;
    }

    @Override
    protected void convert(ViewHolder holder, MyWeeklyBean.WeekListBean item, int position) {


        RecyclerView recyclerView = holder.getView(R.id.idRecyclerView);
        View wLine = holder.getView(R.id.idvline);
        View bgView = holder.getView(R.id.idTopLayout);
        View line = holder.getView(R.id.idline);
        ImageView arrow = holder.getView(R.id.idIvDown);
        ImageView arrow1 = holder.getView(R.id.idIvUp);

        // Divider lines are hidden at the list ends: the top one on the first week and the bottom
        // one on the last, which is position 4 for five weeks.
        wLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        line.setVisibility(position == getDataCount() - 1 ? View.GONE : View.VISIBLE);

        // 设置布局类型
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // A fresh day adapter is made on each bind, so a recycled row never keeps the previous
        // week's days.
        adapter = new WeeklyDayListAdapter(context, item.getDayStatisticsList());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener<MyWeeklyBean.WeekListBean.DayStatisticsListBean>() {
            @Override
            public void onItemClick(ViewHolder holder, MyWeeklyBean.WeekListBean.DayStatisticsListBean bean, int position) {
                SensorsUtils.trackAppClick("练琴房", "练琴日报", new Object[][]{new String[]{"element_type", bean.getCurDate()}});
                // Values go as name/value pairs; curDate carries the day's timestamp, not its
                // display date.
                WebViewActivity.openWebView(context, WebUrl.DAILY.url,
                        new String[]{"curDate", String.valueOf(bean.getCurDateStamp())},
                        new String[]{"studentId", String.valueOf(studentId)},
                        new String[]{"musicLabel", String.valueOf(musicLabel)}
                );
                if(listener!=null){
                    listener.saveTaskStatus2(1);
                }
            }
        });

        // The current week is always expanded and has no arrow, while other weeks show their days
        // only while isOpenInner is set.
        if (!item.isCur()) {
            arrow.setVisibility(View.VISIBLE);

            if (item.isOpenInner()) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            arrow.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Icons and background follow isOpenInner for every week, the current one included.
        if (item.isOpenInner()) {
            arrow.setImageResource(R.mipmap.turn_up);
            arrow1.setImageResource(R.mipmap.record_week_turn_up);
            bgView.setBackgroundResource(R.drawable.perfect_info_week_bg_select);
        } else {
            arrow.setImageResource(R.mipmap.turn_down);
            arrow1.setImageResource(R.mipmap.record_week_turn_down);
            bgView.setBackgroundResource(R.drawable.perfect_info_week_bg);
        }

        if (!TextUtils.isEmpty(item.getWeekEnd())) {
            holder.setText(R.id.idTvWeekly, item.getWeekStart() + " - " + item.getWeekEnd());
        } else {
            holder.setText(R.id.idTvWeekly, item.getWeekStart());
        }

        setOnItemChildClickListener(R.id.idIvDown, (holder1, item1, position1) -> {
            SensorsUtils.trackAppClick("练琴房", "练琴周报", new Object[][]{new String[]{"element_type", item1.getWeekStart() + " - " + item1.getWeekEnd()}});
            // notifyDataSetChanged rebinds every row, which reapplies the visibility rules above
            // to the toggled week.
            item1.setOpenInner(!item1.isOpenInner());
            notifyDataSetChanged();
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.percept_info_list_item_layout;
    }
}
