/*
 * Lists submitted homework answers, one row per answer with its date, practice duration, music
 * count and highest score, plus a delete button. The delete button opens a MessageDialog2 whose
 * listener calls deleteAnswer with the answer id and the row position captured at bind time. When
 * the response arrives, the row is removed from the adapter. The BaseVActivity in the activity
 * field hosts the dialog.
 */
package com.almeza.piano.module.homework.adpter;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.HomeworksBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.DateUtils;
import com.almeza.piano.widget.dialog.MessageDialog2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.toast.ToastUtils2;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 已提交作业列表Adapter
 */
public class HomeworkAnswerListAdapter extends CommonBaseAdapter<HomeworksBean.AnswersBean> {
    BaseVActivity activity;

    public HomeworkAnswerListAdapter(Context context, BaseVActivity activity) {
        super(context, null, false);
        this.activity = activity;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_for_submit_homework;
    }

    @Override
    protected void convert(ViewHolder holder, HomeworksBean.AnswersBean data, int position) {
        // 日期
        SimpleDateFormat fdate = new SimpleDateFormat("yyyy-MM-dd");
        // getDate is in seconds, and the long 1000L turns it into milliseconds without int
        // overflow, which any value above 2,147,483 seconds would cause. For example, 90 becomes
        // 90000 ms.
        holder.setText(R.id.submit_homework_date, TimeUtils.millis2String(data.getDate() * 1000L, fdate));

        // The three values are joined into a single string for the content text.
        String durationMsg = DateUtils.formatMinutesSeconds(data.getExerSeconds()) + "";
        String exerciseCount = data.getMusicCount() + "";
        String scoreValue = data.getHighestScore() + "";

        String content = durationMsg + exerciseCount + scoreValue;
        holder.setText(R.id.submit_homework_content, content);

        // 删除按钮的点击事件
        holder.setOnClickListener(R.id.submit_homework_delete, new DeleteClickListener(this, position, data));
    }

    /**
     * Sends the answer id to the delete endpoint; when a result arrives it shows a toast and
     * removes the row at the given position, which comes from the DeleteClickListener built when
     * that row was bound.
     */
    private void deleteAnswer(int  id, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("", id);
        RetrofitClient.getApiService().delAnswerReport(map).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiDisposableObserver<BaseResponse>() {
            @Override
            public void onResult(BaseResponse Result) {
                ToastUtils2.showShort("");
                remove(position);
            }
        });
    }

    /**
     * Holds the adapter, row position and answer captured by convert, so the nested confirm
     * listener can reach them later.
     */
    class DeleteClickListener implements View.OnClickListener {
        final HomeworkAnswerListAdapter adapter;
        final int position;
        final HomeworksBean.AnswersBean bean;

        DeleteClickListener(HomeworkAnswerListAdapter adapter,
                            int position, HomeworksBean.AnswersBean data) {
            this.adapter = adapter;
            this.position = position;
            this.bean = data;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {


            final MessageDialog2 dialog = new MessageDialog2(adapter.activity);
            dialog.setConfirmListener(view -> {
                dialog.dismiss();

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // The number shown is position + 1, so the first row reads 1.
            String message = "确定要删除已提交的" + "【日报" + ((position + 1)) + "";
            dialog.setMessage(message);
            // The delete runs from the listener set with setCancelListener; the one set with
            // setConfirmListener only closes the dialog and tracks the click.
            dialog.setCancelListener(new ConfirmDeleteListener(this, dialog));
            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }

        /**
         * Dismisses the dialog first, then requests deletion of the captured answer.
         */
        class ConfirmDeleteListener implements View.OnClickListener {
            final DeleteClickListener deleteListener;
            final MessageDialog2 dialog;

            ConfirmDeleteListener(DeleteClickListener deleteClickListener, MessageDialog2 dialog) {
                this.deleteListener = deleteClickListener;
                this.dialog = dialog;
            }

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                deleteListener.adapter.deleteAnswer(
                        deleteListener.bean.getId(),
                        deleteListener.position);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        }
    }
}
