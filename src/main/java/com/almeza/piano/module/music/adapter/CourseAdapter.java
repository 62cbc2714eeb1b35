/*
 * Lists paid courses as cover cards whose look follows the purchase state from getIsBuy: bought
 * (1), not bought (0) or withdrawn (-1). onBindViewHolder passes each entry to bindItem, which
 * loads the cover with Glide, sets the name, switches price, lesson count, lockIcon, badges and a
 * translucent mask by state, and makes the cover tappable. A tap hands the entry to the
 * OnCourseItemClickListener if one is set.
 */
package com.almeza.piano.module.music.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.almeza.piano.R;
import com.almeza.piano.bean.CourseBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    private OnCourseItemClickListener clickListener;
    /**
     * Read by both the count and binding; a null or empty list gives zero rows.
     */
    List<CourseBean.CourseDetail> courses;

    @Override
    public int getItemCount() {
        return courses!=null && courses.size()>0 ? courses.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so this is only reached when the list has
        // entries.
        CourseBean.CourseDetail courseDetail = courses.get(position);

        bindItem(courseDetail, holder);
    }

    @Override
    public CourseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493226, parent, false);
        return new ViewHolder(view);
    }

    private void bindItem(CourseBean.CourseDetail courseDetail, ViewHolder holder) {
        if (courseDetail == null || holder == null) return;

        Glide.with(holder.coverImage.getContext())
                .load(courseDetail.getPicUrl())
                .placeholder(2131624176)
                .fallback(2131624176)
                .error(2131624176)
                .into(holder.coverImage);
        holder.titleText.setText(courseDetail.getProductName());


        //未购买"0" 购买 "1"，下架"-1"
        if (courseDetail.getIsBuy() == 1) {

            // Bought: price hidden, lockIcon and lesson count shown, e.g. getClassNum 12 gives
            // ".12讲", and the mask removed.
            holder.priceText.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.classCountText.setVisibility(View.VISIBLE);
            holder.classCountText.setText("." + courseDetail.getClassNum() + "讲");
            holder.maskLayout.setVisibility(View.GONE);

        } else if (courseDetail.getIsBuy() == 0) {

            // Not bought: the trial badge shows only while getWatchTrialTimes is above 0.
            if (courseDetail.getWatchTrialTimes() > 0) {
                holder.trialBadge.setVisibility(View.VISIBLE);
            } else{
                holder.trialBadge.setVisibility(View.GONE);
            }
            holder.priceText.setVisibility(View.VISIBLE);
            // The price text changes only when a price is present, e.g. price "99" with 10 lessons
            // gives "¥99/10讲"; an empty price leaves the text the row had before.
            if(!TextUtils.isEmpty(courseDetail.getProductPrice())){
                holder.priceText.setText("¥" + courseDetail.getProductPrice() + "/" + courseDetail.getClassNum() + "讲");
            }
            holder.lockIcon.setVisibility(View.GONE);
            holder.classCountText.setVisibility(View.GONE);
            holder.maskLayout.setVisibility(View.VISIBLE);
            // Not bought and withdrawn cards share the same mask at 40% opacity.
            holder.maskLayout.setAlpha(.4f);

        } else if (courseDetail.getIsBuy() == -1) {

            // Withdrawn: sold-out badge shown, with price, lockIcon and lesson count hidden; a
            // getIsBuy value other than 1, 0 or -1 changes none of these views.
            holder.soldOutBadge.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.GONE);

            holder.lockIcon.setVisibility(View.GONE);
            holder.classCountText.setVisibility(View.GONE);
            holder.maskLayout.setVisibility(View.VISIBLE);
            holder.maskLayout.setAlpha(.4f);

        }

        // Only the cover takes clicks, and it does so in every purchase state, withdrawn included.
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCourseClicked(courseDetail);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Holds the card views that bindItem switches between states.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView priceText;
        TextView titleText;
        ImageView lockIcon;
        TextView classCountText;
        ImageView trialBadge;
        ImageView soldOutBadge;
        RelativeLayout maskLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            priceText = itemView.findViewById(R.id.tv_course_price);
            titleText = itemView.findViewById(R.id.tv_course_name);
            lockIcon = itemView.findViewById(R.id.iv_video_play);
            classCountText = itemView.findViewById(R.id.tv_lesson_count);
            maskLayout = itemView.findViewById(R.id.rl_mask);
            trialBadge = itemView.findViewById(R.id.iv_free_badge);
            soldOutBadge = itemView.findViewById(R.id.iv_sold_out_badge);
        }
    }
    //点击事件接口
    public interface OnCourseItemClickListener {
        void onCourseClicked(CourseBean.CourseDetail courseDetail);
    }
}
