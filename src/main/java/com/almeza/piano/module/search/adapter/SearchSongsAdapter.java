/*
 * Binds song search results into rows and offers actions that the host screen calls for a clicked
 * song. Binding sets the name, then either the book name or the page number. It also sets a
 * background marking the selected song, a video icon whose visibility depends on orientation, and
 * a free badge. toggleFavorite runs after a login check and sends a delete or save request chosen
 * by the song's flag. On success it flips the flag and posts the bean on RxBus. playVideo and
 * playSingVideo log a click and open VideoPlayerActivity with the matching URL.
 */
package com.almeza.piano.module.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.video.VideoPlayerActivity;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.GradeNameUtils;

import app.toast.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SearchSongsAdapter extends CommonBaseAdapter<MusicBean> {

    /**
     * Read during each bind: true puts the song's book name in tv_book_name, and false reuses that
     * same view for the page number.
     */
    private boolean showBookName = true;

    public void setShowBookName(boolean showBookName) {
        this.showBookName = showBookName;
    }

    public SearchSongsAdapter(Context context) {
        super(context, null, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_songs;
    }

    @Override
    protected void convert(ViewHolder holder, final MusicBean bean, int position) {
        //显示歌曲名字
        TextView tv = holder.getView(R.id.tv_name);
        GradeNameUtils.setText(tv, bean.getMusicName());

        //显示谱本名字
        if (showBookName) {
            GradeNameUtils.setText((TextView) holder.getView(R.id.tv_book_name), bean.getBookName());
        } else {
            //显示页码
            holder.getView(R.id.tv_book_name).setVisibility(bean.getFormerPageNo() == 0 ? View.GONE : View.VISIBLE);
            holder.setText(R.id.tv_book_name, "" + bean.getFormerPageNo() + "");
        }

        //按选中状态更改背景，横屏时显示视频图标
        if (bean.isSelect()) {
            holder.getView(R.id.music_score_root_video).setBackgroundResource(R.drawable.bg_music_score_item);
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                holder.getView(R.id.iv_record_video).setVisibility(View.GONE);
            } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                holder.getView(R.id.iv_record_video).setVisibility(View.VISIBLE);
            }
        } else {
            holder.getView(R.id.music_score_root_video).setBackgroundColor(context.getResources().getColor(2131099789));
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                holder.getView(R.id.iv_record_video).setVisibility(View.GONE);
            } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                holder.getView(R.id.iv_record_video).setVisibility(View.INVISIBLE);
            }
        }

        //显示免费标识
        holder.getView(R.id.tv_contain_free).setVisibility(bean.getIsFree() == 1 ? View.VISIBLE : View.GONE);

        final Map<String, Object> params = new HashMap<>();
        params.put("musicId", bean.getId());
    }

    /**
     * do collection / uncollection operation
     * @param bean music clicked
     */
    public void toggleFavorite(MusicBean bean) {
        // The id map is built before the login check, and nothing is sent when checkLogin fails.
        final Map<String, Object> params = new HashMap<>();
        params.put("musicId", bean.getId());
        if (AppUtils.checkLogin(context)) {
            SensorsUtils.trackAppClick("", bean.getIsFavorite() == 1 ? "" : "",
                    new String[]{"collection_content", bean.getMusicName()},
                    new String[]{"", (bean.getIsFavorite() == 1 ? "" : "")},
                    new String[]{"music_score_id", String.valueOf(bean.getId())},
                    new String[]{"music_score_name", AppUtils.formatName(bean.getMusicName())});
            // The current flag picks the request: 1 deletes the favorite, and any other value
            // saves it.
            if (bean.getIsFavorite() == 1) {
                RetrofitClient.getApiService()
                        .delFavoriteMusic(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiDisposableObserver<BaseResponse>() {
                            @Override
                            public void onResult(BaseResponse response) {
                                // Unlike the book observers, this one changes the flag only when
                                // the server reports success. It then posts the bean itself, so
                                // RxBus subscribers receive its new state.
                                if (response.isSuccess()) {
                                    ToastUtils2.showShort("");
                                    bean.setIsFavorite(0);
                                    RxBus.getInstance().post(bean);
                                }

                            }
                        });
            } else {
                RetrofitClient.getApiService()
                        .saveFavoriteMusic(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiDisposableObserver<BaseResponse>() {
                            @Override
                            public void onResult(BaseResponse response) {
                                // On success this sets the flag to 1, so a later toggle sends the
                                // delete request.
                                if (response.isSuccess()) {
                                    ToastUtils2.showShort("");
                                    bean.setIsFavorite(1);
                                    RxBus.getInstance().post(bean);
                                }
                            }
                        });
            }
        }
    }

    //点击播放视频
    public void playVideo(MusicBean bean) {
        // The click is tracked even when the song has no video URL.
        SensorsUtils.trackAppClick("", "",
                new String[]{"music_score_id", String.valueOf(bean.getId())},
                new String[]{"music_score_name", AppUtils.formatName(bean.getMusicName())});
        // An empty or null URL means nothing opens. Otherwise the URL is passed under the VideoUrl
        // extra.
        if (!TextUtils.isEmpty(bean.getVideoUrl())) {
            context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("VideoUrl", bean.getVideoUrl()));
        }
    }

    //点击播放演唱视频
    public void playSingVideo(MusicBean bean) {
        SensorsUtils.trackAppClick("", "",
                new String[]{"music_score_id", String.valueOf(bean.getId())},
                new String[]{"music_score_name", AppUtils.formatName(bean.getMusicName())});
        // Same flow as playVideo, but with the sing video URL, passed under the same VideoUrl key.
        if (!TextUtils.isEmpty(bean.getSingVideoUrl())) {
            context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("VideoUrl", bean.getSingVideoUrl()));
        }
    }
}
