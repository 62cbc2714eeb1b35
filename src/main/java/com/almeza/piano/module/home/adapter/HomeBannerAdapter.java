/*
 * Binds each BannerBean's picture URL into one full-size image page of a banner, showing a
 * placeholder drawable while the image loads. No load is started when the stored context is no
 * longer alive, so a bind that arrives after its screen has gone is skipped.
 */
package com.almeza.piano.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.bean.BannerBean;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.GlideLoader;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<BannerBean,HomeBannerAdapter.BannerViewHolder> {
    /**
     * Taken from the constructor and used both for inflating pages and for the liveness check
     * before image loads.
     */
    Context context;

    public HomeBannerAdapter(Context context, List<BannerBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
        if(ContextUtils.isContextAlive(context)){
            GlideLoader.getInstance().loadWithPlaceholder(context,data.getPictureUrl(),holder.imageView,R.drawable.shape_cffffff_5);
        }
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item,parent,false);
        // Replaces whatever size the inflated layout declares, so each page fills the banner in
        // both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        return new BannerViewHolder(view);
    }

    /**
     * Looks up the image view once when the holder is created, so binding does not search the view
     * tree again.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.tv_pic);
        }
    }
}
