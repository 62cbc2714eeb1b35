/*
 * Shows growth record entries with a date, text, relationship plus relative time, and either a
 * photo grid or a video cover that opens a player. Rows the user can edit get a delete button; the
 * flow runs from DeleteClickListener to the one shared confirmation dialog, then
 * ConfirmClickListener to deleteRecord, which calls the delete API and, on a result, removes the
 * row and notifies the record listener. The dialog is built once in the constructor and reused for
 * every row.
 */
package com.almeza.piano.module.practice.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.HomeGrowRecordBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.practice.fragment.NewRecordFragment;
import com.almeza.piano.module.video.VideoPlayerActivity;
import com.almeza.piano.utils.DateUtils;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.widget.NineGridTestLayout;
import com.almeza.piano.widget.dialog.DualButtonDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.toast.ToastUtils2;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class HomeGrowRecordAdapter extends CommonBaseAdapter<HomeGrowRecordBean> {
    /**
     * Package-private so DeleteClickListener and ConfirmClickListener can show, rebind and dismiss
     * it.
     */
    DualButtonDialog deleteDialog;
    /**
     * Optional callback run after a delete succeeds; when null nothing is notified.
     */
    private NewRecordFragment.RecordItemListener recordListener;
    public HomeGrowRecordAdapter(Context context, boolean scroll) {
        super(context, null,scroll);
        deleteDialog=new DualButtonDialog(context);
        deleteDialog.setTitleText("");
        deleteDialog.setContentText("\u786e\u5b9a\u8981\u5220\u9664\u8fd9\u6761\u6210\u957f\u6863\u6848\u5417\uff1f");
        // The positive button only closes the dialog; the negative button is bound per tap by
        // DeleteClickListener.
        deleteDialog.setPositiveListener(view -> {
            deleteDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_record;
    }

    @Override
    protected void convert(ViewHolder holder, HomeGrowRecordBean bean, int position) {

        NineGridTestLayout nineGridTestLayout = (NineGridTestLayout) holder.getView(R.id.layout_nine_grid);

        ImageView ivLeft = (ImageView)holder.getView(R.id.iv_item_grow_record_left);
        ImageView ivCenter = (ImageView)holder.getView(R.id.iv_item_grow_record_center);
        ImageView ivRight = (ImageView)holder.getView(R.id.iv_item_grow_record_right);

        // uploadTime is in seconds, so it is multiplied by 1000 for milliseconds; 86,400 becomes
        // 86,400,000 before formatting as year-month-day.
        holder.setText(R.id.tv_date, TimeUtils.millis2String(bean.getUploadTime()*1000L, new SimpleDateFormat("yyyy-MM-dd")));
        holder.setText(R.id.tv_grow_content, bean.getText());
        String relativeTime = DateUtils.formatRelativeTime(bean.getUploadTime()*1000L);
        holder.setText(R.id.tv_time, bean.getRelationship()+""+relativeTime);

        RelativeLayout rlVideo = (RelativeLayout)holder.getView(R.id.rl_parent);
        ImageView videoCover = (ImageView) holder.getView(R.id.iv_video_cover);
        TextView tvDelete = (TextView) holder.getView(R.id.tv_delete);
        // Only editable rows get a delete listener; other rows just hide the button.
        if (bean.isCanEdit()){
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(new DeleteClickListener(this,bean,position));
        }else{
            tvDelete.setVisibility(View.GONE);
        }
        // An empty or null video string means a photo post, so the grid is shown; otherwise the
        // video cover replaces the grid.
        if (TextUtils.isEmpty(bean.getVideo())){
            rlVideo.setVisibility(View.GONE);
            nineGridTestLayout.setVisibility(View.VISIBLE);
            nineGridTestLayout.setUrlList(bean.getPhotoList());
        }else{
            rlVideo.setVisibility(View.VISIBLE);
            nineGridTestLayout.setVisibility(View.GONE);
            GlideLoader.getInstance().loadWithPlaceholder(context,bean.getVideoCover(),videoCover,R.mipmap.ic_video_placeholder);
            rlVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    // The player receives the video URL under the VideoUrl extra.
                    intent.putExtra("VideoUrl", bean.getVideo());
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Runs after the user confirms; the request goes out on the IO scheduler and its result is
     * handled on the main thread.
     */
    void deleteRecord(HomeGrowRecordBean bean,int position){
        Map<String, Object> params=new HashMap<>();
        params.put("", bean.getId());
        RetrofitClient.getApiService().deleteAlbum(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiDisposableObserver<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) {
                ToastUtils2.showShort("");
                // Removes the row at the position captured when the delete button was bound, then
                // tells the record listener.
                remove(position);
                if (recordListener != null) {
                    recordListener.onRecordChanged();
                }
            }
        });
    }

    public void setRecordListener(NewRecordFragment.RecordItemListener recordListener) {
        this.recordListener = recordListener;
    }
}
