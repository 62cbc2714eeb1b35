/*
 * Lists answer videos, each row showing its cover image and a date, with a delete icon that first
 * opens a confirmation dialog. Both the click listener and the delete request belong to this
 * adapter. Each bind creates a DeleteClickListener that keeps that row's position and bean. One
 * dialog button calls deleteAnswerVideo, which sends the answer id to the delete endpoint on an IO
 * thread. When a result arrives on the main thread, the adapter removes the row at the kept
 * position.
 */
package com.almeza.piano.module.homework.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.HomeworksBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.widget.dialog.MessageDialog2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.toast.ToastUtils2;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频作业九宫格适配器
 */
public class HomeworkListVideoNineAdapter extends CommonBaseAdapter<HomeworksBean.AnswerVideoBean> {


    /**
     * Activity that hosts the confirmation dialog; only the delete listener uses it.
     */
    BaseVActivity activity;

    public HomeworkListVideoNineAdapter(Context context, BaseVActivity activity) {
        super(context, null, false);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_homework_video;
    }


    @Override
    protected void bindView(ViewHolder viewHolder, HomeworksBean.AnswerVideoBean bean, int position) {

        ImageView imgDelete = viewHolder.getView(R.id.img_delete);
        ImageView imgVideo = viewHolder.getView(R.id.img_video);

        // A fresh listener is attached on every bind, so the icon always acts on the bean and
        // position of the row it currently shows.
        imgDelete.setOnClickListener(new DeleteClickListener(this, position, bean));

        Glide.with(mContext).load(bean.getVideoCover())
                .centerCrop()
                .placeholder(R.drawable.default_big)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgVideo);

        // getDate() is treated as seconds, and the 1000L literal forces long math: 2,000,000
        // seconds times an int 1000 would already pass int's 2,147,483,647 limit.
        viewHolder.setText(R.id.tv_date, TimeUtils.millis2String(bean.getDate() * 1000L, new SimpleDateFormat("yyyy-MM-dd")));
    }

    class DeleteClickListener implements View.OnClickListener {
        final HomeworkListVideoNineAdapter adapter;

        final int position;
        final HomeworksBean.AnswerVideoBean bean;

        DeleteClickListener(HomeworkListVideoNineAdapter adapter, int position, HomeworksBean.AnswerVideoBean bean) {
            this.adapter = adapter;
            this.position = position;
            this.bean = bean;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            MessageDialog2 dialog = new MessageDialog2(activity);
            dialog.setConfirmListener(v1 -> {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v1);
            });
            // Videos are numbered from 1 for the user, so position 0 shows as video 1.
            dialog.setMessage("确定要删除已提交的【视频作业" + (position + 1) + "");
            dialog.setCancelListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Deletion starts from this button, using the bean's id and the position kept
                    // when the row was bound.
                    adapter.deleteAnswerVideo(bean.getId(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * 删除视频答案
     *
     * @param id id
     */
    private void deleteAnswerVideo(int id, int position) {

        Map<String, Object> map = new HashMap<>();
        // The request body is a single-entry map that carries the answer id.
        map.put("", id);

        // The network call runs on the IO scheduler and its result comes back on the main thread,
        // so removeAt changes the list from the UI thread.
        RetrofitClient.getApiService()
                .delAnswerVideo(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse baseResponse) {
                        ToastUtils2.showShort("");
                        // The row is removed only inside onResult, so the local list changes only
                        // after the server has replied.
                        HomeworkListVideoNineAdapter.this.removeAt(position);
                    }
                });
    }
}
