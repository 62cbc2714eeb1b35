/*
 * Displays animation course entries as cards with a cover picture, video name and reference text,
 * and reports a card tap together with the entry and its index. onCreateViewHolder inflates each
 * card, onBindViewHolder fetches the entry for the position and hands it to bindItem, which loads
 * the picture with Glide, fills the texts and wires the click to the OnCourseClickListener.
 */
package com.almeza.piano.module.music.adapter;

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
import com.almeza.piano.bean.AnimationCourseBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AnimationCourseAdapter extends RecyclerView.Adapter<AnimationCourseAdapter.ViewHolder> {

    private List<AnimationCourseBean.CourseInfo> courseList;
    private OnCourseClickListener clickListener;

    @Override
    public int getItemCount() {
        // Both a null list and an empty list report zero rows.
        return courseList != null && courseList.size() > 0 ? courseList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Skips binding when there is no data.
        if(courseList == null || courseList.size() <= 0) return;
        AnimationCourseBean.CourseInfo info = courseList.get(position);
        bindItem(holder, info, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131492966, parent, false);
        return new ViewHolder(inflate);
    }

    private void bindItem(ViewHolder holder, AnimationCourseBean.CourseInfo courseInfo, int index){
        // A null holder or entry returns before any view is touched.
        if(holder == null || courseInfo == null) return;
        // The same placeholder image shows while loading, when the URL is null, and when the load
        // fails.
        Glide.with(holder.pictureView.getContext())
                .load(courseInfo.getPictureUrl())
                .placeholder(2131624176)
                .fallback(2131624176)
                .error(2131624176)
                .into(holder.pictureView);
        holder.titleView.setText(courseInfo.getVideoName());
        holder.referenceView.setText(courseInfo.getReference());
        // The whole container takes the click, and the listener receives the index captured at
        // bind time.
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                clickListener.onCourseClicked(courseInfo, index);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Caches the card's views for reuse when rows are recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView pictureView;
        TextView titleView;
        TextView referenceView;
        RelativeLayout containerLayout;
        public ViewHolder(View itemView){
            super(itemView);
            pictureView = itemView.findViewById(R.id.iv_cover);
            ImageView playView = itemView.findViewById(R.id.iv_video_play);
            titleView = itemView.findViewById(R.id.tv_video_name);
            referenceView = itemView.findViewById(R.id.tv_reference);
            containerLayout = itemView.findViewById(R.id.rl_container);
        }
    }

    public interface OnCourseClickListener{
        void onCourseClicked(AnimationCourseBean.CourseInfo courseInfo, int index);
    }
}
