/*
 * Lists tasks with picture, name, point reward, optional progress and a status tag image, and
 * turns taps on the tag into actions. The mode field picks the color scheme and the tag images,
 * and mode 0 makes tag taps do nothing beyond analytics. Otherwise a task with no jump key and
 * status 1 claims its reward through the TaskRepository, and a task with a jump key opens the
 * matching screen, several of which receive the same TaskRepository as a callback.
 */
package com.almeza.piano.module.practice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.TaskBean;
import com.almeza.piano.module.play.PlayActivity;
import com.almeza.piano.module.practice.TaskCenterVActivity;
import com.almeza.piano.module.practice.TaskRepository;
import com.almeza.piano.module.user.MyCourseWeeklyActivity;
import com.almeza.piano.module.user.PerfectInfoActivity;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.SensorsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TaskAdapter extends CommonBaseAdapter<TaskBean.TaskData> {
    /**
     * Read both at bind time for colors and tag images and at tap time inside the listener; status
     * 0 gets a tag image only for mode 0 or 1.
     */
    private int mode = 1;
    private TaskRepository claimListener;


    public TaskAdapter(Activity activity, TaskRepository claimListener) {
        super(activity, null, true);
        this.claimListener = claimListener;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Does not refresh the list: existing rows keep their colors until rebound, but their tap
     * listeners read the field and follow the new mode at once.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Drops the purchase header; the task screen adds it again when the member status still asks
     * for it.
     */
    public void setMode() {
        getHeaderViews().clear();
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        return 2131493284;
    }

    @Override
    protected void convert(ViewHolder holder, TaskBean.TaskData mTaskBean, int position) {
        Glide.with(mContext).load(mTaskBean.getTaskPicUrl()).into((ImageView) holder.getView(R.id.iv_task_pic));
        holder.setText(R.id.tv_task_name, mTaskBean.getTaskName());
        // The reward is shown as an x followed by the points, e.g. 20 points gives "x20".
        holder.setText(R.id.tv_crystal_num, "x" + mTaskBean.getTaskPoints());
        // Mode 0 uses one set of colors and end drawable for name, state and reward; every other
        // mode uses the second set.
        if (mode == 0) {
            ((TextView) holder.getView(R.id.tv_task_name)).setTextColor(mContext.getResources().getColor(2131100115));
            ((TextView) holder.getView(R.id.tv_task_state)).setTextColor(mContext.getResources().getColor(2131100115));
            Drawable prawableRight = mContext.getResources().getDrawable(2131623996);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; without this the drawable would have empty bounds and not
            // show.
            prawableRight.setBounds(0, 0, prawableRight.getMinimumWidth(), prawableRight.getMinimumHeight());
            ((TextView) holder.getView(R.id.tv_task_state)).setCompoundDrawables(null, null, prawableRight, null);
            ((TextView) holder.getView(R.id.tv_crystal_num)).setTextColor(mContext.getResources().getColor(2131100115));
        } else {
            ((TextView) holder.getView(R.id.tv_task_name)).setTextColor(mContext.getResources().getColor(2131099828));
            ((TextView) holder.getView(R.id.tv_task_state)).setTextColor(mContext.getResources().getColor(2131099810));
            Drawable prawableRight = mContext.getResources().getDrawable(2131624630);
            prawableRight.setBounds(0, 0, prawableRight.getMinimumWidth(), prawableRight.getMinimumHeight());
            ((TextView) holder.getView(R.id.tv_task_state)).setCompoundDrawables(null, null, prawableRight, null);
            ((TextView) holder.getView(R.id.tv_crystal_num)).setTextColor(mContext.getResources().getColor(2131099810));
        }
        // Progress shows only for a non-empty rate and is hidden otherwise, so recycled rows never
        // show a stale value; a rate of "2/5" reads "进度 2/5".
        if (!TextUtils.isEmpty(mTaskBean.getTaskRate())) {
            holder.getView(R.id.tv_progress).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_progress, "进度 " + mTaskBean.getTaskRate());
        } else {
            holder.getView(R.id.tv_progress).setVisibility(View.GONE);
        }
        // Status 0 picks its tag by mode, status 1 and 2 have fixed tags, and any other status
        // leaves the tag image as the recycled view had it.
        switch (mTaskBean.getTaskStatus()) {
            case 0:
                if (mode == 0) {
                    ((ImageView) holder.getView(R.id.iv_tag)).setImageResource(2131624638);
                } else if (mode == 1) {
                    ((ImageView) holder.getView(R.id.iv_tag)).setImageResource(2131624637);
                }
                break;
            case 1:
                ((ImageView) holder.getView(R.id.iv_tag)).setImageResource(2131624635);
                break;
            case 2:
                ((ImageView) holder.getView(R.id.iv_tag)).setImageResource(2131624636);
                break;
            default:
                break;
        }
        holder.getView(R.id.iv_tag).setOnClickListener(v -> {
            if (mode == 0) {// mode 为 0 时不处理点击
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A task without a jump key can only be claimed: status 1 calls receiveCrystal2 with
            // the log id and points and logs a reward click, other statuses just record the tap.
            // Long.parseLong throws NumberFormatException if the log id is null or not a decimal
            // number.
            if (null == mTaskBean.getTaskJump()) {
                if (mTaskBean.getTaskStatus() == 1) {
                    claimListener.receiveCrystal2(Long.parseLong(mTaskBean.getTaskLogId()),
                            mTaskBean.getTaskPoints());
                    SensorsUtils.trackEvent("$AppClick", new String[]{"task_name", mTaskBean.getTaskName()},
                            new String[]{"$title", "任务中心"},
                            new String[]{"$element_content", "领取奖励"});
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The "去完成" click is logged before routing, so it is recorded even for a jump key that
            // matches no case.
            SensorsUtils.trackEvent("$AppClick", new String[]{"task_name", mTaskBean.getTaskName()},
                    new String[]{"$title", "任务中心"},
                    new String[]{"$element_content", "去完成"});
            switch (mTaskBean.getTaskJump()) {
                case "updateUserInfo":
                    mContext.startActivity(new Intent(mContext, PerfectInfoActivity.class));
                    break;
                // This jump casts the adapter's context to TaskCenterVActivity; any other host
                // throws ClassCastException here.
                case "enterClass":
                    ((TaskCenterVActivity) mContext).openClassRoom();
                    break;
                case "weekReport":
                    // claimListener is handed on to the weekly report and both web pages, which
                    // get the same TaskRepository as their callback.
                    MyCourseWeeklyActivity.start(mContext, claimListener);
                    break;
                case "inviteAward":
                    // Only the invite page adds a utm_source parameter.
                    WebViewActivity.openWebViewWithCallback(mContext, WebUrl.GET_HAS_PRIZE.url, claimListener, new String[][]{{"utm_source", "appParentCenterDialogGetPrize"}});
                    break;
                case "weekAward":
                    WebViewActivity.openWebViewWithCallback(mContext, WebUrl.MONTH_HAS_GIFT.url, claimListener);
                    break;
                case "appIndex":
                    mContext.startActivity(new Intent(mContext, PlayActivity.class));
                    break;
                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

}
