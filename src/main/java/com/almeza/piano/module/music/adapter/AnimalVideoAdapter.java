/*
 * Shows animation course entries as rows with title, reference text and cover image, and keeps one
 * row marked as selected. The host passes in the context and list, registers an
 * OnVideoSelectListener, and may call setSelectedPosition to move the mark itself. A tap on an
 * unselected row moves the mark first and then notifies the listener. selectedPosition is shared
 * by the click handlers and by binding, and every change rebinds all rows, so the old and the new
 * selection both redraw.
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
import com.almeza.piano.bean.AnimationCourseBean;
import com.almeza.piano.utils.GlideLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class AnimalVideoAdapter extends RecyclerView.Adapter<AnimalVideoAdapter.Holder> {

    private final Context context;
    private final ArrayList<AnimationCourseBean.CourseInfo> courseList;
    private OnVideoSelectListener itemClickListener;
    /**
     * Index of the highlighted row; as an int field it starts at 0, so the first row shows as
     * selected until another index is set.
     */
    private int selectedPosition;

    public AnimalVideoAdapter(Context context, ArrayList<AnimationCourseBean.CourseInfo> courseList){
        this.context = context;
        this.courseList = courseList;
    }

    /**
     * Rebinds every row rather than only the two affected ones; the host can call it to sync the
     * mark without the listener firing.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return courseList != null? courseList.size() : 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建并返回ViewHolder
        return new Holder(LayoutInflater.from(context).inflate(2131493211, parent, false));
    }

    public void setOnItemClickListener(OnVideoSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        //设置视频名字和封面图
        if(holder == null || getItemCount() <= position){
            return;
        }
        AnimationCourseBean.CourseInfo course = courseList.get(position);
        // A null entry returns early, leaving the row's views as they were last bound.
        if(course == null){
            return;
        }

        holder.titleText.setText(course.getVideoName());
        holder.referenceText.setText(course.getReference());
        GlideLoader.getInstance().loadWithPlaceholder(context, course.getPictureUrl(), holder.coverImage, 2131624176);
        // Tapping the row that is already selected only records the click for analytics; otherwise
        // selectedPosition already holds the new index when the listener receives the course and
        // position.
        holder.itemView.setOnClickListener(v -> {
            if(position == selectedPosition) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            setSelectedPosition(position);
            //把点击的课程的信息值传回去
            if(itemClickListener != null){
                itemClickListener.onVideoSelected(course, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // A new background is built on each bind; selected and other rows differ only in corner
        // radius, and the selection mask is visible only on the selected row.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(context.getResources().getColor(2131100150));
        if(position == selectedPosition){
            drawable.setCornerRadius(context.getResources().getDimension(2131165359));
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            drawable.setCornerRadius(context.getResources().getDimension(2131165381));
            holder.selectedMark.setVisibility(View.GONE);
        }
        holder.backgroundLayout.setBackground(drawable);

        // Both branches set both margins because a recycled row keeps the params from its earlier
        // position; only the last row gets the different bottom margin.
        ViewGroup.MarginLayoutParams infoLayoutLp = (RecyclerView.LayoutParams) holder.infoLayout.getLayoutParams();
        if(position == getItemCount()-1){
            infoLayoutLp.topMargin = 0;
            infoLayoutLp.bottomMargin = (int)context.getResources().getDimension(2131165437);
        } else {
            infoLayoutLp.topMargin = 0;
            infoLayoutLp.bottomMargin = (int)context.getResources().getDimension(2131165404);
        }
    }

    /**
     * Looks up the row's views once, when the row is inflated.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public RoundedImageView coverImage;
        public TextView titleText;
        public TextView referenceText;
        public ViewGroup selectedMark;
        public RelativeLayout backgroundLayout;
        public RelativeLayout infoLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.round_image_animal);
            titleText = itemView.findViewById(R.id.text_video_title);
            referenceText = itemView.findViewById(R.id.text_reference);
            selectedMark = itemView.findViewById(R.id.layout_select_mask);
            backgroundLayout = itemView.findViewById(R.id.layout_background);
            infoLayout = itemView.findViewById(R.id.layout_text_info);
            //选中遮罩的高度与文字信息区域保持一致
            infoLayout.post(() -> {
                int height = infoLayout.getHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedMark.getLayoutParams();
                layoutParams.height = height;
                selectedMark.setLayoutParams(layoutParams);
            });
        }
    }

    /**
     * Called only when the tapped row differs from the current selection.
     */
    public interface OnVideoSelectListener{
        void onVideoSelected(AnimationCourseBean.CourseInfo course, int position);
    }
}
