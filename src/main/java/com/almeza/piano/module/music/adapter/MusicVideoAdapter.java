/*
 * Shows a list of music videos with title and cover, keeps one row selected, and marks videos that
 * are locked or open for trial. setSelectedPosition stores the index and rebinds every row; a tap
 * on an unselected row moves the selection first and then notifies the OnMusicVideoSelectListener.
 * Binding reads selectedPosition to pick the row background, mask and corner radius, and uses
 * isBuy and canExperienceVideo to choose between the lock overlay and the trial label.
 */
package com.almeza.piano.module.music.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.almeza.piano.R;
import com.almeza.piano.bean.MusicVideoBean;
import com.almeza.piano.utils.GlideLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class MusicVideoAdapter extends RecyclerView.Adapter<MusicVideoAdapter.Holder> {
    private final Context context;
    private final List<MusicVideoBean> videos;
    private OnMusicVideoSelectListener itemClickListener;
    /**
     * Starts at 0 as an int field, so the first video shows as selected until another index is
     * set.
     */
    private int selectedPosition;

    public MusicVideoAdapter(Context context, List<MusicVideoBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Rebinds all rows so the previous and new selection both redraw; calling it does not notify
     * the listener.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos != null? videos.size() : 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建并返回ViewHolder
        return new Holder(LayoutInflater.from(context).inflate(2131493258, parent, false));
    }

    public void setOnItemClickListener(OnMusicVideoSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        //设置视频名字和封面图
        if(holder == null || getItemCount() <= position){
            return;
        }
        MusicVideoBean video = videos.get(position);
        if(video == null){
            return;
        }

        holder.titleText.setText(video.getVideoName());
        GlideLoader.getInstance().loadWithPlaceholder(context, video.getPicUrl(), holder.coverImage, 2131624176);

        // A tap on the selected row only records the click for analytics; otherwise
        // selectedPosition already holds the new index when the listener gets the video.
        holder.itemView.setOnClickListener(v -> {
            if(position == selectedPosition) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            setSelectedPosition(position);
            //把点击的课程的信息值传回去
            if(itemClickListener != null){
                itemClickListener.onVideoSelected(video, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Selected row: background resource, visible mask and the selected radius on the cover;
        // other rows clear the background, hide the mask and use the other radius.
        if(position == selectedPosition){
            holder.selectedBackground.setBackgroundResource(2131230873);
            holder.selectedMark.setVisibility(View.VISIBLE);
            holder.coverImage.setCornerRadius(context.getResources().getDimension(2131165677));
        } else {
            holder.selectedBackground.setBackground(null);
            holder.selectedMark.setVisibility(View.GONE);
            holder.coverImage.setCornerRadius(context.getResources().getDimension(2131165737));
        }

        // Only the last row gets extra bottom space; both margins are set on every bind because
        // recycled rows keep older values, and setLayoutParams applies the change.
        ViewGroup.MarginLayoutParams infoLayoutLp = (RecyclerView.LayoutParams) holder.infoLayout.getLayoutParams();
        if(position == getItemCount()-1){
            infoLayoutLp.topMargin = 0;
            infoLayoutLp.bottomMargin = (int)context.getResources().getDimension(2131165472);
        } else {
            infoLayoutLp.topMargin = 0;
            infoLayoutLp.bottomMargin = 0;
        }
        holder.infoLayout.setLayoutParams(infoLayoutLp);

        // Three cases: bought hides both overlay and trial label; not bought but trial allowed
        // shows only the trial label; not bought without trial shows only the lock overlay.
        if(!video.isBuy()) {
            if(video.canExperienceVideo()){
                holder.lockLayout.setVisibility(View.GONE);
                holder.trialText.setVisibility(View.VISIBLE);
            } else {
                holder.lockLayout.setVisibility(View.VISIBLE);
                holder.trialText.setVisibility(View.GONE);
                // The overlay uses the same selected or unselected radius as the cover, so its
                // corners line up with the cover image.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(context.getResources().getColor(2131099772));

                if(position == selectedPosition){
                    drawable.setCornerRadius(context.getResources().getDimension(2131165677));
                } else {
                    drawable.setCornerRadius(context.getResources().getDimension(2131165737));
                }
                holder.lockLayout.setBackground(drawable);
            }

        }else{
            holder.lockLayout.setVisibility(View.GONE);
            holder.trialText.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the row views that binding switches between selected, locked and trial states.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public RoundedImageView coverImage;
        public TextView titleText;
        public RelativeLayout selectedBackground;
        public RelativeLayout selectedMark;
        public RelativeLayout infoLayout;
        public RelativeLayout lockLayout;
        public TextView trialText;

        public Holder(@NonNull View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.round_image_animal);
            titleText = itemView.findViewById(R.id.text_music_video_title);
            selectedBackground = itemView.findViewById(R.id.layout_background);
            selectedMark = itemView.findViewById(R.id.layout_select_mask);
            infoLayout = itemView.findViewById(R.id.layout_text_info);
            lockLayout = itemView.findViewById(R.id.ll_lock);
            trialText = itemView.findViewById(R.id.tv_trial);
        }
    }

    /**
     * Called only when the tapped row differs from the current selection.
     */
    public interface OnMusicVideoSelectListener {
        void onVideoSelected(MusicVideoBean video, int position);
    }
}
