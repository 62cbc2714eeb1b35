/*
 * Lists recently practised music in a popup tab, thirty per page, and marks and scrolls to the
 * music now playing. setMusic resets paging and the accumulated musicList, then asks
 * MoreDataLoader for page 1. Each delivered page is filtered to non-special entries, appended to
 * musicList and handed to MoreMusicSongsAdapter. The adapter's load-more listener requests later
 * pages, and an empty or short page stops paging. Tapping another song closes the popup, tracks
 * the click and enters the classroom.
 */
package com.almeza.piano.module.book.more;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.RecyclerScrollUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;

public class RecentMusicTab implements MoreTab {
    private RecyclerView recyclerView;
    private PopupWindow popupWindow;
    private final View view;
    private final Activity activity;
    private final ViewGroup parent;
    private MoreMusicSongsAdapter adapter;
    private NoDataView noDataView;
    private MoreDataLoader loader;
    private MusicBean music;
    /**
     * Page last requested. The load-more listener increments it before fetching.
     */
    private int page = 1;
    /**
     * All non-special entries delivered since the last setMusic, in arrival order. The adapter is
     * given this list, so positions are indices into it.
     */
    private final List<MusicBean> musicList = new ArrayList<>();
    public RecentMusicTab(Activity activity, ViewGroup parent){
        this.activity = activity;
        this.parent = parent;
        view = LayoutInflater.from(activity).inflate(R.layout.layout_more_tab, parent, false);
        initViews(view);
        initLoader();
    }
    private void initLoader(){
        loader = new MoreDataLoader(new MoreDataListener() {
            @Override
            public void onBooksLoaded(List<BookBean> bookList) {

            }
            @Override
            public void onMusicLoaded(List<MusicBean> musics) {
                // A null or empty page ends paging and leaves earlier pages displayed.
                if(musics == null || musics.isEmpty()){
                    adapter.setLoadMoreEnabled(false);
                    adapter.loadMoreEnd();
                    return;
                }
                final int whichIsSelected;
                int position = -1;
                List<MusicBean> list = new ArrayList<>();
                for (int i = 0, size = musics.size(); i < size; i++) {
                    MusicBean bean = musics.get(i);
                    // setMusic sets music before the first request. A matching entry is marked
                    // selected, whichever page it is on.
                    if (bean.getId() == music.getId()) {
                        bean.setSelect(true);
                        // The index counts the kept entries of all earlier pages plus those kept
                        // so far on this page. For example, with 28 kept from page 1 and 4 kept
                        // before the match on page 2, the selected row is 32. A special match
                        // gives -1.
                        position = bean.getIsSpecial() == 0 ? musicList.size() + list.size() : -1;
                    }
                    if(bean.getIsSpecial() == 0){
                        list.add(bean);
                    }
                }
                whichIsSelected = position;
                musicList.addAll(list);
                // The whole accumulated list is handed over for each page, not just the new
                // entries.
                adapter.setNewData(musicList);
                // Only the first page scrolls, so loading more pages never pulls the list back to
                // the selected song.
                if (page == 1 && whichIsSelected != -1) {
                    // Before the first layout there are no children to size the offset from. The
                    // scroll is therefore posted, and skipped if the activity is no longer alive.
                    if(recyclerView.getChildCount() == 0){
                        final int targetPosition = position;
                        recyclerView.post(() -> {
                            if(ContextUtils.isContextAlive((Context) activity)){
                                scrollToPosition(targetPosition);
                            }
                        });
                    } else{
                        scrollToPosition(whichIsSelected);
                    }
                }
                // 关键:处理加载更多状态
                if(musics.size() != 30){
                    // The size is checked on the raw page, before special entries are removed. A
                    // full page of 30 therefore keeps load-more on, even when fewer rows were
                    // added.
                    adapter.setLoadMoreEnabled(false);
                    adapter.loadMoreEnd();
                }
            }
        });
    }
    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        parent.post(() -> {
            ViewGroup.LayoutParams params = noDataView.getLayoutParams();
            if(params == null){
                params = new ViewGroup.LayoutParams(parent.getWidth(), parent.getHeight());
            } else {
                params.width = parent.getWidth();
                params.height = parent.getHeight();
            }
            noDataView.setLayoutParams(params);
        });
    }
    /**
     * Uses the same centring rule as the song tab. For example, 7 attached children give 3 rows
     * above the target, so position 5 scrolls to 2 and position 3 scrolls to 0.
     */
    private void scrollToPosition(int position){
        int itemCount = recyclerView.getChildCount();
        int firstScreenItemCount = 2;
        if(itemCount != 0){
            final boolean even = itemCount % 2 == 0;
            int half = itemCount / 2;
            firstScreenItemCount = even ? half - 1 : half;
        }
        int scrollToPosition = 0;
        if(position > firstScreenItemCount){
            scrollToPosition = position - firstScreenItemCount;
        }
        recyclerView.scrollToPosition(scrollToPosition);
        final int finalScrollToPosition = scrollToPosition;
        RecyclerScrollUtils.scrollToItem(recyclerView, finalScrollToPosition);
    }
    private void initViews(View view){
        recyclerView = view.findViewById(R.id.rv_search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Default mode, so rows show book names rather than page numbers.
        adapter = new MoreMusicSongsAdapter(activity);
        noDataView = new NoDataView(activity);
        noDataView.setText("您还没有练习记录哦");
        noDataView.setImage(R.mipmap.home_null);
        adapter.setEmptyView(noDataView);
        adapter.setLoadingView(R.layout.layout_loading);
        // The page is incremented before the request, so the first load-more fetches page 2.
        adapter.setLoadMoreListener(fromFooter -> {
            page += 1;
            loader.loadRecentMusics(page, 30);
        });
        adapter.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(((holder, t, i) -> {
            if(popupWindow != null){
                popupWindow.dismiss();
            }
            // The popup closes even when the tapped song is the current one, and in that case
            // nothing else happens.
            if(music != null && music.getId() == t.getId()){
                return;
            }
            //练琴教室页列表选曲
            SensorsUtils.trackAppClick("练琴教室首页",
                    "最近练习曲目",
                    new String[]{"element_type", "切换曲目浮窗"},
                    new String[]{"music_score_id", String.valueOf(t.getId())},
                    new String[]{"music_score_name", t.getMusicName()},
                    new String[]{"teaching_book_id", String.valueOf(t.getBookId())},
                    new String[]{"teaching_book_name", t.getBookName()}
            );
            t.setTrackFrom("练琴教室首页");
            ClassRoomActivity.enterClassRoom(activity, t);
        }));
    }

    @Override
    public void setMusic(MusicBean music) {
        // The accumulated list is cleared along with the adapter, so old pages are not mixed into
        // the new results. The empty view is set again and load-more is re-enabled, because an
        // earlier short page may have turned it off.
        page = 1;
        musicList.clear();
        adapter.clearData();
        adapter.setEmptyView(noDataView);
        adapter.setLoadMoreEnabled(true);
        adapter.notifyDataSetChanged();
        this.music = music;
        loader.loadRecentMusics(page, 30);
    }
}
