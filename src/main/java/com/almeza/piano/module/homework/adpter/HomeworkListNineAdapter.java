/*
 * Binds the cells of a media grid from HomeworkListNineBean items, loading each cell's image with
 * Glide and marking cells that carry a video URL with a video icon. The showDelete flag given to
 * the constructor picks larger cells with a delete button, whose tap calls the registered
 * OnDeleteListener and then removes the cell from the adapter.
 */
package com.almeza.piano.module.homework.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HomeworkListNineAdapter extends CommonBaseAdapter<HomeworkListNineBean> {

    public HomeworkListNineAdapter(Context context, boolean showDelete) {
        super(context, null, false);
        this.showDelete = showDelete;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_homework_list_image;
    }

    /**
     * Fixed at construction: true gives 90 dp cells with a delete button, false gives 80 dp cells
     * without one.
     */
    private boolean showDelete;

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Must be set before a delete tap when showDelete is true; the tap calls it without a null
     * check.
     */
    private OnDeleteListener deleteListener;

    @Override
    protected void convert(ViewHolder holder, HomeworkListNineBean item, int position) {
        ImageView del = (ImageView) holder.getView(R.id.iv_del);
        ImageView video_icon = (ImageView) holder.getView(R.id.video_icon);
        ImageView img = (ImageView) holder.getView(R.id.img);
        RelativeLayout fl_content = (RelativeLayout) holder.getView(R.id.fl_content);
        if (showDelete) {
            fl_content.setLayoutParams(new ViewGroup.LayoutParams(SizeUtils.dp2px(90.0F), SizeUtils.dp2px(90.0F)));
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener is told the bind-time position before that item is removed from
                    // this adapter's data.
                    deleteListener.onDelete(position);
                    remove(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            fl_content.setLayoutParams(new ViewGroup.LayoutParams(SizeUtils.dp2px(80.0F), SizeUtils.dp2px(80.0F)));
            del.setVisibility(View.GONE);
        }
        // The video icon is shown only for cells with a non-empty video URL.
        if (!StringUtils.isEmpty((CharSequence) item.getVideoUrl())) {
            video_icon.setVisibility(View.VISIBLE);
        } else {
            video_icon.setVisibility(View.GONE);
        }
        // Loads the image URL center-cropped, showing the default image until it arrives, and
        // caches it on disk with DiskCacheStrategy.ALL.
        Glide.with(mContext).load(item.getImgUrl()).centerCrop().placeholder(
                R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
    }

    public interface OnDeleteListener {
        void onDelete(int pos);
    }

}
