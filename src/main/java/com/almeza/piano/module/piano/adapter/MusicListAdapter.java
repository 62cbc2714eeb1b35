/*
 * Binds music-list rows. Row width, margins and the practising overlay's width follow the current
 * orientation. The title moves depending on whether an original-book page number exists. A
 * selected item shows the practising overlay, the uning state icon, the select button when the
 * adapter is selectable, and, in landscape only, an info text. Every branch sets its views
 * explicitly in both cases, so values left over from a recycled row are overwritten. Taps on the
 * select button reach PracticeStateListener.changeState with the row's position.
 */
package com.almeza.piano.module.piano.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.module.practice.PracticeStateListener;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.GradeNameUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 曲目列表适配器
 */

public class MusicListAdapter extends CommonBaseAdapter<MusicBean> {
    //是否可选择
    private boolean selectable;
    /**
     * Optional; select-button taps are dropped while it is null.
     */
    private PracticeStateListener listener;

    public MusicListAdapter(Context context, boolean selectable) {
        super(context, null, true);
        this.selectable = selectable;
    }

    public void setListener(PracticeStateListener listener) {
        this.listener = listener;
    }

    /** Search results are shown without the select button. */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_music_list;
    }

    @Override
    protected void convert(ViewHolder holder, MusicBean item, int position) {
        // The existing params object is edited and set back on the row. In portrait the row fills
        // the width with 17dp side margins; in landscape it wraps its content and the margins are
        // not touched.
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            layoutParams.leftMargin = DisplayUtils.dp2px(17);
            layoutParams.rightMargin = DisplayUtils.dp2px(17);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = RecyclerView.LayoutParams.WRAP_CONTENT;
        }
        holder.getConvertView().setLayoutParams(layoutParams);

        //名称
        GradeNameUtils.setName(holder.getView(R.id.txt_title), item.getMusicName());
        //原谱页码
        ConstraintLayout.LayoutParams titleParam = (ConstraintLayout.LayoutParams) holder.getView(R.id.txt_title).getLayoutParams();
        // With page number 12, for example, the text reads 原书页码：第12页, and the title gets a 7dp top
        // margin with no bottom constraint. With 0, the page line is gone and the title's bottom
        // is tied to img_parctice.
        if (item.getFormerPageNo() != 0) {
            holder.setText(R.id.txt_page, "原书页码：第" + item.getFormerPageNo() + "页");
            holder.setVisible(R.id.txt_page, View.VISIBLE);
            titleParam.topMargin = DisplayUtils.dp2px(7);
            titleParam.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        } else {
            holder.setVisible(R.id.txt_page, View.GONE);
            titleParam.topMargin = DisplayUtils.dp2px(0);
            titleParam.bottomToBottom = R.id.img_parctice;
        }
        holder.getView(R.id.txt_title).setLayoutParams(titleParam);

        final ViewGroup.MarginLayoutParams param;

        //正在练习的item部分使用ConstraintLayout实现
        param = (ConstraintLayout.LayoutParams) holder.getView(R.id.img_parctice).getLayoutParams();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            param.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            param.width = context.getResources().getDimensionPixelSize(R.dimen.item_practice_width);
        }
        holder.getView(R.id.img_parctice).setLayoutParams(param);

        // Only a selected item shows the overlay. Unselected rows hide it with INVISIBLE, so it
        // still takes up layout space.
        if (item.isSelect()) {
            holder.setVisible(R.id.img_parctice, View.VISIBLE);
            holder.setImageResource(R.id.state, R.mipmap.music_uning);
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                holder.setVisible(R.id.musicInfoTv, View.GONE);
            } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                holder.setVisible(R.id.musicInfoTv, View.VISIBLE);
            }
        } else {
            holder.getView(R.id.img_parctice).setVisibility(View.INVISIBLE);
            holder.setImageResource(R.id.state, R.mipmap.music_unstart);
            holder.setVisible(R.id.musicInfoTv, View.GONE);
        }

        //标签
        if (item.getIsFree() == 1) {
            holder.getView(R.id.label_tv).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.label_tv).setVisibility(View.INVISIBLE);
        }

        //分享
        holder.getView(R.id.label_share).setVisibility(item.getIsShare() == 1 ? View.VISIBLE : View.INVISIBLE);

        //选择按钮
        View selectView = holder.getView(R.id.img_select);
        // The null check lets layouts without img_select bind without failing. The button shows
        // only when the adapter is selectable and the item is selected.
        if (selectView != null) {
            selectView.setVisibility(selectable && item.isSelect() ? View.VISIBLE : View.GONE);
            // Reports the position captured when this row was bound, then records the click
            // through the analytics helper.
            selectView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.changeState(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

}
