/*
 * Shows music-basics course entries as tappable cover images with an optional free badge.
 * onBindViewHolder takes the entry at the position and passes it to bindEntry, which loads the
 * cover with Glide, toggles the badge and hands taps on the cover to the OnEntryClickListener when
 * one is set.
 */
package com.almeza.piano.module.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.almeza.piano.R;
import com.almeza.piano.bean.MusicBaseEntryBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MusicBaseCourseEntryAdapter extends RecyclerView.Adapter<MusicBaseCourseEntryAdapter.ViewHolder> {
    private OnEntryClickListener clickListener;
    /**
     * Read by both the count and binding; a null list reports zero rows.
     */
    List<MusicBaseEntryBean> entries;

    @Override
    public int getItemCount() {
        return entries!=null ? entries.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so this runs only when entries exist.
        MusicBaseEntryBean info = entries.get(position);

        bindEntry(info, holder);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建Holder
        //inflate item 布局
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493360, parent, false);
        //创建ViewHolder,并返回
        return new ViewHolder(view);
    }

    private void bindEntry(MusicBaseEntryBean entry, ViewHolder holder) {
        // A null entry or holder returns before any view changes.
        if (entry == null || holder == null) return;

        // The same placeholder covers loading, a null URL and a failed load.
        Glide.with(holder.coverImage.getContext())
                .load(entry.getPictUrl())
                .placeholder(2131624176)
                .fallback(2131624176)
                .error(2131624176)
                .into(holder.coverImage);


        // The badge shows only when getHasFree is exactly 1; every other value hides it, so a
        // recycled row never keeps a stale badge.
        if (entry.getHasFree() == 1) {
            holder.freeBadge.setVisibility(View.VISIBLE);
        } else {
            holder.freeBadge.setVisibility(View.GONE);
        }

        // Clicks are taken on the cover image only, not on the whole row.
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onEntryClicked(entry);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        ImageView freeBadge;
        public ViewHolder(View itemView) {
            super(itemView);
            coverImage=itemView.findViewById(R.id.iv_cover);
            freeBadge=itemView.findViewById(R.id.iv_free_badge);
            ImageView playVideoIcon=itemView.findViewById(R.id.iv_play_on);
        }
    }

    //点击事件接口
    public interface OnEntryClickListener {
        void onEntryClicked(MusicBaseEntryBean courseDetail);
    }
}
