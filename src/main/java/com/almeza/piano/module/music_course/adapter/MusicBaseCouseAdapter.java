/*
 * Shows course cards in a RecyclerView. Each card loads a cover image with Glide and shows the
 * title. A free tag appears when hasFree is 1, and lock visuals follow courseLock. setData only
 * replaces the list reference, so the caller must notify the adapter afterwards. Card clicks go to
 * a BannerLayout item click listener that receives the bound course whatever its lock state, so
 * any handling of locked courses happens in that listener.
 */
package com.almeza.piano.module.music_course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.example.library.banner.BannerLayout;
import com.almeza.piano.bean.MusicBaseCourseInfoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MusicBaseCouseAdapter extends RecyclerView.Adapter<MusicBaseCouseAdapter.ViewHolder> {
   private List<MusicBaseCourseInfoBean> items;

   private BannerLayout.OnBannerItemClickListener<MusicBaseCourseInfoBean> listener;

   public MusicBaseCouseAdapter(BannerLayout.OnBannerItemClickListener<MusicBaseCourseInfoBean> listener) {
      this.listener = listener;
   }

   @Override
   public int getItemCount() {
      // Reports zero rows until setData supplies a list.
      return this.items != null ? this.items.size() : 0;
   }

   public void setData(List<MusicBaseCourseInfoBean> list) {
      this.items = list;
   }

   @Override
   @NonNull
   public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
         .inflate(2131493359, parent, false);
      return new ViewHolder(view);
   }

   @Override
   public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      this.bindCourse(this.items.get(position), holder);
   }

   private void bindCourse(MusicBaseCourseInfoBean course, ViewHolder viewHolder) {
      // A null course leaves the holder showing its previous content. One drawable serves as the
      // placeholder while loading, as the fallback for a null URL and as the error image when
      // loading fails.
      if (course != null && viewHolder != null) {
         ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(viewHolder.cover.getContext())
            .load(course.getPictUrl())
            .placeholder(2131624176))
            .fallback(2131624176))
            .error(2131624176))
            .into(viewHolder.cover);
         viewHolder.titleView.setText(course.getTitle());
         // Any hasFree value other than 1 hides the tag.
         if (course.getHasFree() == 1) {
            viewHolder.freeTag.setVisibility(View.VISIBLE);
         } else {
            viewHolder.freeTag.setVisibility(View.GONE);
         }

         // Values 1 and 2 both show the lock icon and mask, and 0 shows the unlocked icon. Any
         // other value changes no visibility, so a recycled holder keeps the previous card's lock
         // look.
         if (course.getCourseLock() == 1 || course.getCourseLock() == 2) {
            course.getCourseLock();
            viewHolder.unlockedIcon.setVisibility(View.GONE);
            viewHolder.lockIcon.setVisibility(View.VISIBLE);
            viewHolder.lockMask.setVisibility(View.VISIBLE);
         } else if (course.getCourseLock() == 0) {
            viewHolder.unlockedIcon.setVisibility(View.VISIBLE);
            viewHolder.lockIcon.setVisibility(View.GONE);
            viewHolder.lockMask.setVisibility(View.GONE);
         }

         // A new listener on each bind captures this card's course for the click.
         viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
               if (listener != null) {
                  listener.onItemClick(course);
               }

               SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
         });
      }
   }

   public class ViewHolder extends RecyclerView.ViewHolder {
      ImageView cover;

      ImageView unlockedIcon;

      TextView titleView;

      RelativeLayout itemLayout;

      ImageView lockIcon;

      ImageView freeTag;

      View lockMask;

      /**
       * Finds each card view by resource id once, when the holder is created.
       */
      public ViewHolder(View itemView) {
         super(itemView);
         this.cover = itemView.findViewById(2131296989);
         this.unlockedIcon = itemView.findViewById(2131297001);
         this.titleView = itemView.findViewById(2131297915);
         this.itemLayout = itemView.findViewById(2131297587);
         this.lockIcon = itemView.findViewById(2131296998);
         this.freeTag = itemView.findViewById(2131296992);
         ImageView overlay = itemView.findViewById(2131296997);
         this.lockMask = itemView.findViewById(2131298259);
      }
   }
}
