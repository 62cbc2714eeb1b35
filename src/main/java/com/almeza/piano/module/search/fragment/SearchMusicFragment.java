/*
 * Shows track search results in a vertical list and keeps one track selected, reporting selection,
 * favourite changes and an empty first page to the hosting activity through MusicSelectListener.
 * updateSearch stores the keyword and list and renders them once the view exists. onLoadMore asks
 * the presenter for the next page, which comes back through showMusics. Page 1 replaces the
 * adapter data and settles the selection, while later pages are appended. Bus subscriptions keep
 * favourite flags and the trace id current until the fragment is destroyed.
 */
package com.almeza.piano.module.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.auth.R;
import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.base.adapter.listener.LoadMoreListener;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.SearchRecordBean;
import com.almeza.piano.bean.TraceIdBean;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.search.adapter.SearchSongsAdapter;
import com.almeza.piano.module.search.SearchCallback;
import com.almeza.piano.module.search.SearchPresenter;
import com.almeza.piano.module.search.callback.SearchScrollCallback;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.rx.SubscriptionUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.GradeNameUtils;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.widget.NoDataView;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchMusicFragment extends BaseFragment implements SearchCallback, LoadMoreListener {
    /**
     * Notified when the user starts dragging the list; may stay null, in which case drags are
     * ignored.
     */
    private SearchScrollCallback callback;
    @BindView(2131297661)
    RecyclerView rvSongs;

    private SearchCallback listener;

    public SearchMusicFragment() {
    }

    SearchPresenter presenter;
    SearchSongsAdapter adapter;
    private Disposable musicSubscription;
    private Disposable traceSubscription;
    /**
     * Implemented by the hosting activity, which onAttach casts to this type; it receives the
     * selected track, a state value (4 when the first page is empty) and favourite flags of listed
     * tracks.
     */
    public interface MusicSelectListener {
        void onMusicSelected(MusicBean music);
        void onStateChanged(int state);

        void onFavoriteChanged(int favorite);
    }
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    private MusicSelectListener selectListener;
    private String keyword;

    private String traceId = "";
    /**
     * List from the last updateSearch; every first page shown in this class is this list, and
     * findSelectedMusic scans it.
     */
    private List<MusicBean> musicList;
    private int pageIndex = 1;

    private String hasResults() {
        return (null != musicList && musicList.size() > 0) ? "1" : "0";
    }


    /**
     * Returns the first track in musicList flagged as selected, or null if none is flagged.
     */
    private MusicBean findSelectedMusic() {
        if (adapter == null && musicList == null) return null;

        for (int i = 0; i < musicList.size(); i++) {
            MusicBean music = musicList.get(i);
            if (music.isSelect()) {
                return music;
            }
        }
        return null;
    }

    /**
     * Unflags every adapter item without redrawing; the caller must notify the adapter afterwards.
     */
    private void clearSelection() {
        if (adapter == null) return;
        for (int i = 0; i < adapter.getData().size(); i++) {
            MusicBean music = adapter.getData().get(i);

            music.setSelect(false);
        }
    }

    @Override
    public void showLoadMore() {
        if (null != listener) {
            listener.showLoadMore();
        }
    }

    /**
     * 取消指定位置曲目的选中状态
     *
     * @param position 曲目位置
     */
    public void deselectItem(int position) {
        // Unflags one track and redraws only that row; does nothing when the adapter is missing or
        // has no data.
        if (adapter == null || adapter.getData() == null || adapter.getData().isEmpty()) return;
        adapter.getData().get(position).setSelect(false);
        adapter.notifyItemChanged(position);
    }


    @Override
    public void onLoadMore(boolean refresh) {
        // Setting firstLoad makes the next showMusics report a screen-view event for the new page
        // even though the keyword is unchanged.
        firstLoad = true;
        pageIndex++;
        // 上拉加载
        presenter.search(keyword, 1, pageIndex);
    }

    /**
     * Empties the stored list in place and asks the adapter to redraw; does nothing when no list
     * has been stored.
     */
    public void clearList() {
        if (null == musicList) return;
        musicList.clear();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBooks(List<BookBean> bookBeans, List<BookBean> extraBooks) {

    }

    @Override
    public void showMusics(List<MusicBean> musicBeans) {
        // For a non-empty page, the id and name strings are rebuilt from at most its first ten
        // tracks; for example, ids 5 and 9 give "5;9;".
        if (null != musicBeans && musicBeans.size() > 0) {

            try {
                if (null != musicIds && musicIds.length() > 0) {
                    musicIds.delete(0, musicIds.length());
                }
                if (null != musicNames && musicNames.length() > 0) {
                    musicNames.delete(0, musicNames.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            int pageSize = 10; // 要前10项，最大索引是9
            int actualSize = Math.min(musicBeans.size(), pageSize);
            for (int i = 0; i < actualSize; i++) {
                musicIds.append(musicBeans.get(i).getId()).append(";");
                musicNames.append(musicBeans.get(i).getMusicName()).append(";");
            }
            // 设置适配器的数据
            if (pageIndex == 1) {
                // 首次加载设置新的数据
                MusicBean selectedMusic = findSelectedMusic();
                // On a first page, a track already flagged in musicList keeps the selection;
                // otherwise the first track is flagged, so a fresh list of 12 unflagged tracks
                // selects index 0. In both cases the activity is told before the list is shown.
                if (selectedMusic == null) {
                    // 如果没有任何选中的曲目，初始化选择第1首
                    selectedMusic = musicBeans.get(0);
                    selectedMusic.setSelect(true);
                }
                if (selectListener != null) {
                    selectListener.onMusicSelected(selectedMusic);
                }


                adapter.setNewData(musicBeans);
            } else {
                // 加载更多时
                adapter.addData(musicBeans);
            }
            // A page shorter than 20 items is treated as the last one; a full page of 20 leaves
            // paging enabled.
            if (musicBeans.size() < 20) {
                adapter.loadMoreEnd();
            }
        } else {
            // An empty first page shows a no-data view and reports state 4; an empty later page
            // just stops further loading.
            if (pageIndex == 1) {
                adapter.setNewData(new ArrayList<>());
                NoDataView noDataView = new NoDataView(getActivity());
                noDataView.setText("暂无搜索内容");
                adapter.setEmptyView(noDataView);
                selectListener.onStateChanged(4);
            } else {
                adapter.loadMoreEnd();
            }
        }
        // A screen-view event is sent after onLoadMore or when currentKeyword differs from the
        // value recorded at the end of the previous call; is_empty follows musicList, not the page
        // just shown.
        if (firstLoad || !TextUtils.equals(currentKeyword, previousKeyword)) {
            firstLoad = false;
            SensorsUtils.trackEvent("$AppViewScreen",
                    new String[]{"$title", "搜索结果页"},
                    new String[]{"result_type", "曲目"},
                    new String[]{"is_empty", hasResults()},
                    new String[]{"music_score_id", hasResults().equals("1") ? musicIds.toString() : ""},
                    new String[]{"music_score_name", hasResults().equals("1") ? AppUtils.formatText(musicNames.toString()) : ""},
                    new String[]{"trace_id", traceId},
                    new Object[]{"page_id", pageIndex}
            );
        }
        previousKeyword = currentKeyword;
    }

    @Override
    public void showSearchRecords(List<SearchRecordBean> searchRecordBeans) {

    }

    @Override
    public void onHistoryDeleted(int position) {

    }

    /**
     * Reused between calls to hold the semicolon-joined ids and names of the latest non-empty
     * page; currentKeyword is public and is not assigned within this class.
     */
    private StringBuilder musicIds = new StringBuilder();
    private StringBuilder musicNames = new StringBuilder();
    public String currentKeyword = "";
    public String previousKeyword = "";
    public boolean firstLoad = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement MusicSelectListener.
        selectListener = (MusicSelectListener) getActivity();
    }

    @Override
    public void showHotSearchs(List<String> hotSearchs) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131493196, null);
        ButterKnife.bind(this, rootView);
        presenter = new SearchPresenter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvSongs.setLayoutManager(layoutManager);

        adapter = new SearchSongsAdapter(getActivity());
        adapter.setLoadingView(R.layout.layout_loading);
        adapter.setLoadMoreListener(this);
        rvSongs.setAdapter(adapter);

        rvSongs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && null != callback) {
                    callback.onFinished();
                }
            }
        });

        // Set click listeners
        adapter.setOnItemClickListener((holder, item, position) -> {
            // Tapping the already selected track does nothing; otherwise the selection moves to
            // the tapped track.
            if (item.isSelect()) return;
            clearSelection();
            item.setSelect(true);
            // A full redraw is needed because the previously selected row can be anywhere in the
            // list.
            adapter.notifyDataSetChanged();

            if (selectListener != null) {
                // curIndex is stored only when a listener exists, and the analytics below read it
                // as a zero-based index, while results_click_index is one-based.
                item.setCurIndex(position);
                selectListener.onMusicSelected(item);
            }

            SensorsUtils.trackEvent("$AppClick",
                    new String[]{"$title", "搜索结果页"},
                    new String[]{"result_type", "曲目"},
                    new String[]{"$element_content", "点击曲目"},
                    new String[]{"result_index", item.getCurIndex() + ""},
                    new String[]{"music_score_id", item.getId() + ""},
                    new String[]{"music_score_name", AppUtils.formatText(item.getMusicName())},
                    new String[]{"teaching_book_id", item.getBookId() + ""},
                    new String[]{"teaching_book_name", AppUtils.formatText(item.getBookName())},
                    new String[]{"trace_id", traceId}
            );

            SensorsUtils.trackAppClick("琴伴搜索结果", "点击曲目搜索结果",
                    new String[]{"results_click_index", position + 1 + ""},
                    new String[]{"search_result", GradeNameUtils.formatName(item.getMusicName())},
                    new String[]{"search_key", keyword}
            );
            // This is set after the events, on the same object already passed to the activity.
            item.setTrackFrom("搜索结果");

        });


        //设置数据
        showMusics(musicList);
        // Subscriptions start only after the adapter exists, because the favourite handler reads
        // adapter data.
        subscribeEvents();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SubscriptionUtils.remove(musicSubscription);
        SubscriptionUtils.remove(traceSubscription);
    }
    /**
     * Needs the view to have been created, since rvSongs is bound in onCreateView.
     */
    public void scrollToPosition(int position) {
        rvSongs.smoothScrollToPosition(position);
    }

    public SearchMusicFragment(SearchCallback listener) {
        this.listener = listener;
    }

    public void setCallback(SearchScrollCallback callback) {
        this.callback = callback;
    }

    /**
     * 更新搜索关键词及结果
     *
     * @param keyword   keyword
     * @param musicList musicList
     */
    public void updateSearch(String keyword, List<MusicBean> musicList) {
        // The fields are stored before the adapter check; before onCreateView only storage
        // happens, and afterwards the page resets to 1 and the list is shown at once.
        this.keyword = keyword;
        this.musicList = musicList;

        if (null != adapter) {
            pageIndex = 1;
            adapter.setLoadingView(R.layout.layout_loading);
            //设置数据
            showMusics(musicList);
        }
    }

    private void subscribeEvents() {
        //收藏事件
        musicSubscription = RxBus.getInstance().observe(MusicBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(musicBean -> {
                    // Copies the new favourite flag onto the first listed track with the same id
                    // and tells the activity; the row is not redrawn here, and an id of 0 or an
                    // empty list is ignored.
                    List<MusicBean> musicBeans = adapter.getData();
                    if (musicBean == null || musicBean.getId() == 0) return;
                    if (musicBeans.size() <= 0)
                        return;

                    for (int i = 0; i < musicBeans.size(); i++) {
                        MusicBean bean = musicBeans.get(i);
                        if (bean.getId() == musicBean.getId()) {
                            bean.setIsFavorite(musicBean.getIsFavorite());
                            if (null != selectListener) {
                                selectListener.onFavoriteChanged(musicBean.getIsFavorite());
                            }
                            break;
                        }
                    }

                });

        traceSubscription = RxBus.getInstance().observe(TraceIdBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(bean -> {
                    // Only a reset clears the trace id; other beans leave it unchanged.
                    if (bean == null) return;
                    if (bean.isReset) {
                        traceId = "";
                    }
                });

        // 将订阅添加到管理集合中
        SubscriptionUtils.add(traceSubscription);
        SubscriptionUtils.add(musicSubscription);

    }

    /**
     * Dispatches an item action: 1 plays the video, 2 toggles the favourite, 3 opens the class
     * room with trackFrom, and 4 plays the sing video; any other value is ignored.
     */
    public void onItemAction(int actionType, MusicBean song, String trackFrom){
        if (actionType == 2) {
            adapter.toggleFavorite(song);
        } else if (actionType == 1) {
            adapter.playVideo(song);
        } else if (actionType == 3) {
            ClassRoomActivity.enterClassRoomFrom(getActivity(), song, trackFrom);
        } else if (actionType == 4) {
            adapter.playSingVideo(song);
        }
    }

}
