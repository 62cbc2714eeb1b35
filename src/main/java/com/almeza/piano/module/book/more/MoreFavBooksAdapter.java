/*
 * Binds favourite books to grid cells that show a rounded cover and the book name. Taps on each
 * cell's frame go to the item click listener set by the owning tab. Items in the first grid row
 * get a small top margin, so the grid does not touch the top edge.
 */
package com.almeza.piano.module.book.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.makeramen.roundedimageview.RoundedImageView;
import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MoreFavBooksAdapter extends CommonBaseAdapter<BookBean> {

    /**
     * Number of leading items treated as the first row. FavoriteBooksTab passes its span count of
     * 3.
     */
    private int topRowCount;

    public MoreFavBooksAdapter(Context context, int topRowCount) {
        super(context, null, false);
        this.topRowCount = topRowCount;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.item_more_page_fav_book;
    }
    @Override
    protected void bindItem(ViewHolder holder, final BookBean t, final int i) {
        // The listener is set again on every bind, so a recycled holder always reports the book
        // and position it currently shows.
        holder.getView(R.id.fl_fav_book).setOnClickListener(view -> {
            if(itemClickListener != null){
                itemClickListener.onItemClick(holder, t, i);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        RoundedImageView bookCover = holder.getView(R.id.img_home_fav_cover);
        // Cover loading is skipped when there is no context. While loading, and on failure, the
        // default book image is shown.
        if (context != null) {
            Glide.with(context)
                    .load(t.getCoverUrl())
                    .transform(new RoundedCorners(DisplayUtils.getDimenPixelSize(R.dimen.px_12)))
                    .placeholder(R.mipmap.bg_homepage_default_book_logo)
                    .error(R.mipmap.bg_homepage_default_book_logo)
                    .into(bookCover);
        }
        holder.setText(R.id.t_product_name, t.getBookName());
        View itemView = holder.getItemView();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // An item view that is not yet attached may have no layout params, so a full-width,
        // wrap-height set is created.
        if(params == null){
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With topRowCount 3, positions 0 to 2 get the margin and positions from 3 on get 0. The
        // else branch clears a margin left on a recycled view.
        if(i < topRowCount){
            params.topMargin = (int) context.getResources().getDimension(R.dimen.px_5);
        } else{
            params.topMargin = 0;
        }
        itemView.setLayoutParams(params);
    }
}
