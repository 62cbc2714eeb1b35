/*
 * Binds book search results into rows with a cover, a name and badges, and makes the favorite icon
 * a toggle. A click first needs the login check to pass. It then records an analytics event and
 * sends either a delete or a save request, chosen by the bean's current flag. The request runs on
 * an IO thread, and its result arrives on the main thread in BookUnfavoriteObserver or
 * BookFavoriteObserver, which flip the flag and the icon. The user is read once, when the adapter
 * is created, and every row shares it.
 */
package com.almeza.piano.module.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.GradeNameUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SearchBooksAdapter extends CommonBaseAdapter<BookBean> {

    public SearchBooksAdapter(Context context) {
        super(context, null, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_books;
    }

    /**
     * This field is initialised once, when the adapter is built, so every row binding reads the
     * same user snapshot.
     */
    UserBean user = UserCache.getUser();

    @Override
    protected void convert(ViewHolder holder, final BookBean bean, int position) {
        RoundedImageView view = holder.getView(R.id.iv_img);
        ViewUtils.applyRoundCorner(view);

        View containSong = holder.getView(R.id.tv_contain_song);
        containSong.setVisibility(bean.getContain() == 1 ? View.VISIBLE : View.GONE);
        // 免费标识只对非会员显示
        boolean hasFree = (user != null && bean.getHasFree() == 1);
        if (hasFree) {
            boolean isVip = user.getMemberLevel() == 1 || user.getMemberLevel() == 2;
            holder.getView(R.id.tv_contain_free).setVisibility(isVip ? View.GONE : View.VISIBLE);
        } else {
            holder.getView(R.id.tv_contain_free).setVisibility(View.GONE);
        }
        //显示谱本封面
        GlideLoader.getInstance().loadWithPlaceholder(context, bean.getCoverUrl(), view, R.mipmap.bg_music_books);
        //显示谱本名字
        TextView tv = holder.getView(R.id.tv_book_name);
        GradeNameUtils.setText(tv, bean.getBookName());

        //显示收藏图标
        final ImageView imgCollect = holder.getView(R.id.iv_collect);
        imgCollect.setImageResource(bean.getIsFavorite() == 1 ? R.mipmap.ic_favorite : R.mipmap.ic_unfavorite);

        // The map is built per row, so each click listener sends the id of its own book.
        final Map<String, Object> params = new HashMap<>();
        params.put("bookId", bean.getId());
        //收藏按钮
        imgCollect.setOnClickListener(v -> {
            if (AppUtils.checkLogin(context)) {
                SensorsUtils.trackAppClick("", bean.getIsFavorite() == 1 ? "" : "", new String[]{"collection_content", bean.getBookName()}, new String[]{"", (bean.getIsFavorite() == 1 ? "" : "")}, new String[]{"teach_book_id", String.valueOf(bean.getId())}, new String[]{"teach_book_name", bean.getBookName()});
                // The flag is read at click time, so once an observer flips it, the same button
                // alternates between delete and save.
                if (bean.getIsFavorite() == 1) {
                    RetrofitClient.getApiService()
                            .delFavoriteBook(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BookUnfavoriteObserver(this, bean, imgCollect));
                } else {
                    RetrofitClient.getApiService()
                            .saveFavoriteBook(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BookFavoriteObserver(this, bean, imgCollect));
                }
            }
            // This runs whether or not the login check passed, so every tap is reported.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


    }
}
