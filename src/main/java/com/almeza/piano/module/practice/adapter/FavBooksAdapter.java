/*
 * Binds book cards in a favorites list: cover, name, free badge, a favorite heart and, for one
 * source, a delete icon. Card taps go to analytics and the item click listener; heart taps check
 * availability, send two analytics events and call the favorite or unfavorite API, whose observers
 * receive this adapter, the bean and the icon. The delete icon opens a two-button dialog whose
 * confirm hands the book id to the removal listener. sourceId, elementType and seriesName are set
 * by the owner before binding and feed the delete-icon rule and the analytics fields.
 */
package com.almeza.piano.module.practice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.makeramen.roundedimageview.RoundedImageView;
import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.ViewUtils;
import com.almeza.piano.widget.dialog.TwoButtonDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class FavBooksAdapter extends CommonBaseAdapter<BookBean> {
    private boolean trackFlag = true;
    /**
     * Source of the list; only the value -2 turns on the delete icon.
     */
    private long sourceId;
    /**
     * Receives the book id after the user confirms removal; when null the dialog just closes.
     */
    private BookRemoveListener removeListener;
    private String elementType;
    private String seriesName;

    /**
     * Implemented by the owning screen to drop a book once the user confirms in the dialog.
     */
    public interface BookRemoveListener {
        void onRemove(long bookId);
    }

    public void setTrackFlag(boolean flag) {
        trackFlag = flag;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public void setRemoveListener(BookRemoveListener listener) {
        this.removeListener = listener;
    }

    public void setSourceId(long id) {
        this.sourceId = id;
    }

    public void setSeriesName(String name) {
        this.seriesName = name;
    }

    public FavBooksAdapter(Context context) {
        super(context, null,false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_fav_books;
    }

    @Override
    protected void convert(ViewHolder holder, BookBean bean, int position) {
        // Only a hasFree of exactly 1 shows the free badge; any other value hides it.
        holder.setVisibility(R.id.tv_mock_book_free, bean.getHasFree()==1?View.VISIBLE:View.GONE);
        LinearLayout container = (LinearLayout) holder.getView(R.id.ll_fav_book);
        ViewUtils.applyClickEffect(container);

        // Set again on every bind so the listener captures this holder's current bean and
        // position.
        container.setOnClickListener(v -> {
            SensorsUtils.trackAppClick(trackFlag?"":"", "", new String[]{"teaching_book_name", bean.getBookName()}, new String[]{"teaching_book_id", String.valueOf(bean.getId())});
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder, bean, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        RoundedImageView cover = (RoundedImageView) holder.getView(R.id.iv_fav_book_cover);
        // Cover loading is skipped when the adapter has no context; the same placeholder is used
        // while loading and on error.
        if (context != null) {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(bean.getCoverUrl()).transform(new RoundedCorners(DisplayUtils.getDimenPixelSize(R.dimen.cover_corner_radius)))).error(R.mipmap.ic_placeholder)).placeholder(R.mipmap.ic_placeholder)).into(cover);
        }

        holder.setText(R.id.tv_fav_book_name, bean.getBookName());

        ImageView favIcon = (ImageView) holder.getView(R.id.iv_fav_book_like);
        // Ids -1 and -2 hide the heart, so those cards cannot be favorited; a book with id 7 shows
        // it, one with id -2 does not.
        favIcon.setVisibility(bean.getId() != -1L && bean.getId() != -2L ? View.VISIBLE : View.GONE);
        // isFavorite equal to 1 picks the filled icon; 0 or any other value picks the outline.
        favIcon.setImageResource(bean.getIsFavorite() == 1 ? R.mipmap.ic_as_fav_like1 : R.mipmap.ic_as_fav_like);

        favIcon.setOnClickListener(v -> {
            // No analytics event or request is sent unless the availability check passes, but the
            // tap still reaches the auto-track helper below.
            if (AppUtils.checkAvailable(this.context)) {
                // 收藏数据上报
                SensorsUtils.trackAppClick("",bean.getIsFavorite()==1?"":"", new String[]{"collection_content", bean.getBookName()}, new String[]{"", bean.getIsFavorite()==1?"":""}, new String[]{"teach_book_id", String.valueOf(bean.getId())}, new String[]{"teach_book_name", bean.getBookName()});
                // 元素点击上报
                SensorsUtils.trackAppClick("",bean.getIsFavorite()!=1?"":"", new String[]{"element_type", elementType}, new String[]{"teaching_series_name", seriesName}, new String[]{"teaching_book_name", bean.getBookName()}, new String[]{"teaching_book_id", String.valueOf(bean.getId())});

                Map<String, Object> params = new HashMap<>();
                // The request body carries only the book id.
                params.put("bookId", bean.getId());
                // The current flag decides the direction: a favorited book is removed, any other
                // is saved; both requests run on the IO scheduler and deliver their result on the
                // main thread.
                if (bean.getIsFavorite() == 1) {
                    // 取消收藏
                    RetrofitClient.getApiService().delFavoriteBook(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new UnfavoriteObserver(this, bean, favIcon));
                } else {
                    // 收藏
                    RetrofitClient.getApiService().saveFavoriteBook(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new FavoriteObserver(this, bean, favIcon));
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ImageView deleteIcon = (ImageView) holder.getView(R.id.iv_fav_book_delete);
        // With sourceId -2, a book with id 12 shows the icon and a book with id -1 hides it; any
        // other sourceId hides it for every book.
        if (getSourceId() == -2L && bean.getId() != -1L) {
            deleteIcon.setVisibility(View.VISIBLE);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A new dialog is built from the icon's context on each tap.
                    TwoButtonDialog dialog = new TwoButtonDialog(deleteIcon.getContext());
                    dialog.show();
                    dialog.setCancelListener(view -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    dialog.setConfirmListener(view -> {
                        dialog.dismiss();
                        // Removal is left to the listener; the adapter's own data is not changed
                        // here.
                        if (removeListener != null) {
                            removeListener.onRemove(bean.getId());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            deleteIcon.setVisibility(View.GONE);
        }
    }
}
