/*
 * Shows course categories in a RecyclerView. Each row has the category title and a complete/total
 * counter. Selected rows get a lighter text color and different backgrounds. setCategories only
 * swaps the list reference, so the caller must notify the adapter for the change to appear. Clicks
 * go to the OnCategoryClickListener given at construction; the adapter does not change isSelect
 * itself, so the caller updates selection and refreshes.
 */
package com.almeza.piano.module.music_course.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.bean.MusicBaseCourseCategoryBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class MusicBaseCategroyAdapter extends RecyclerView.Adapter<MusicBaseCategroyAdapter.ViewHolder> {
   private ArrayList<MusicBaseCourseCategoryBean> categories;

   private OnCategoryClickListener listener;

   public MusicBaseCategroyAdapter(OnCategoryClickListener listener) {
      this.listener = listener;
   }

   @Override
   public int getItemCount() {
      // With no list set the adapter reports zero rows, so onBindViewHolder never reads the null
      // list.
      return this.categories != null ? this.categories.size() : 0;
   }

   public void setCategories(ArrayList<MusicBaseCourseCategoryBean> categoryList) {
      this.categories = categoryList;
   }

   @Override
   @NonNull
   public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
         .inflate(2131493358, parent, false);
      return new ViewHolder(view);
   }

   @Override
   public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      this.bindCategory(this.categories.get(position), holder);
   }

   private void bindCategory(MusicBaseCourseCategoryBean category, ViewHolder viewHolder) {
      if (category != null && viewHolder != null) {
         // The counter shows only for lessonType 0. Its text is always set, so 3 complete of 10
         // reads 3/10.
         viewHolder.progressView.setVisibility(category.getLessonType() == 0 ? View.VISIBLE : View.GONE);
         viewHolder.progressView
            .setText(category.getComplete() + "/" + category.getTotal());
         viewHolder.nameView.setText(category.getTitle());
         // Both branches set every color and background because a recycled holder keeps the
         // previous row's styling.
         if (category.isSelect()) {
            viewHolder.nameView.setTextColor(Color.parseColor("#E1F4FF"));
            viewHolder.itemLayout.setBackgroundResource(2131231125);
            viewHolder.progressView.setBackgroundResource(2131231127);
            viewHolder.progressView.setTextColor(Color.parseColor("#B1D9FF"));
         } else {
            viewHolder.nameView.setTextColor(Color.parseColor("#2778C3"));
            viewHolder.itemLayout.setBackgroundResource(2131231126);
            viewHolder.progressView.setBackgroundResource(2131231128);
            viewHolder.progressView.setTextColor(Color.parseColor("#81B7E9"));
         }

         // A new listener on each bind captures this row's category and replaces the one from the
         // holder's earlier row.
         viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
               if (listener != null) {
                  listener.onCategoryClick(category);
               }

               // The analytics click is recorded even when no listener is set.
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
         });
      }
   }

   public interface OnCategoryClickListener {
      void onCategoryClick(MusicBaseCourseCategoryBean bean);
   }

   /**
    * Finds its three views by resource id once, when the holder is created.
    */
   public class ViewHolder extends RecyclerView.ViewHolder {
      LinearLayout itemLayout;

      TextView nameView;

      TextView progressView;

      public ViewHolder(View itemView) {
         super(itemView);
         this.itemLayout = itemView.findViewById(2131297241);
         this.nameView = itemView.findViewById(2131297904);
         this.progressView = itemView.findViewById(2131297905);
      }
   }
}
