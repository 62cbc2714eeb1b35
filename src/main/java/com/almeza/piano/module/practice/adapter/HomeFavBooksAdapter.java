/*
 * Binds book cards for the home favorites strip: free badge, rounded cover and name, with taps
 * reported to analytics and passed to the item click listener. Unlike FavBooksAdapter it has no
 * favorite or delete controls.
 */
package com.almeza.piano.module.practice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.makeramen.roundedimageview.RoundedImageView;
import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class HomeFavBooksAdapter extends CommonBaseAdapter<BookBean> {
    private boolean trackFlag;

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_fav_books;
    }

    /**
     * Passes null for the context and no initial data, so the cover load below is skipped unless
     * the base adapter's context is non-null.
     */
    protected HomeFavBooksAdapter() {
        super(null,null, false);
    }

    @Override
    protected void convert(ViewHolder holder, BookBean bean, int position) {
        holder.setVisibility(R.id.tv_mock_book_free, bean.getHasFree()==1?View.VISIBLE:View.GONE);
        LinearLayout container = (LinearLayout) holder.getView(R.id.ll_fav_book);
        ViewUtils.applyClickEffect(container);

        // Set again on every bind so the listener uses this holder's current bean and position.
        container.setOnClickListener(v -> {
            SensorsUtils.trackAppClick(this.trackFlag?"":"", "", new String[]{"teaching_book_name", bean.getBookName()}, new String[]{"teaching_book_id", String.valueOf(bean.getId())});
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder, bean, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        RoundedImageView cover = (RoundedImageView) holder.getView(R.id.iv_fav_book_cover);
        // Read once into a local so the null check and the Glide call see the same value.
        Context context = this.context;
        if (context != null) {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(bean.getCoverUrl()).transform(new RoundedCorners(DisplayUtils.getDimenPixelSize(R.dimen.cover_corner_radius)))).error(R.mipmap.ic_placeholder)).placeholder(R.mipmap.ic_placeholder)).into(cover);
        }

        holder.setText(R.id.tv_fav_book_name, bean.getBookName());
    }
}
