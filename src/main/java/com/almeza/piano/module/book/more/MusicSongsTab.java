/*
 * Lists the songs of the current music's book in a popup tab, highlighting the song now playing
 * and scrolling to it. setMusic clears the list and asks MusicLoader for that book's music.
 * onMusicInfo keeps the entries not marked special, marks the current one and scrolls it into
 * view. Tapping another song closes the popup, sends an analytics click and enters the classroom
 * with it. Unlike the other tabs, this one has no paging.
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
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.MusicResp;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.book.MusicLoader;
import com.almeza.piano.module.book.MusicListView;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.utils.RecyclerScrollUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;

public class MusicSongsTab implements MoreTab {
    private RecyclerView recyclerView;
    private PopupWindow popupWindow;
    private final View view;
    private final Activity activity;
    private final ViewGroup parent;
    private MoreMusicSongsAdapter adapter;
    private NoDataView noDataView;
    private MusicLoader loader;
    /**
     * Current music, set by setMusic. onMusicInfo dereferences it, so setMusic must run before any
     * result arrives.
     */
    private MusicBean music;
    public MusicSongsTab(Activity activity, ViewGroup parent){
        this.activity = activity;
        this.parent = parent;
        view = LayoutInflater.from(activity).inflate(R.layout.layout_more_tab, parent, false);
        initViews(view);
        initLoader();
    }
    private void initLoader(){
        loader = new MusicLoader(new MusicListView() {
            @Override
            public void onLoading(boolean loading) {

            }

            @Override
            public void onMusicList(List<MusicBean> musics) {
            }
            @Override
            public void onMusicInfo(MusicResp musicResp) {
                // A missing or empty list leaves the adapter cleared.
                if (musicResp.getMusicList() != null && !musicResp.getMusicList().isEmpty()) {
                    int position = -1;
                    List<MusicBean> musicList = new ArrayList<>();
                    for (int i = 0, size = musicResp.getMusicList().size(); i < size; i++) {
                        MusicBean music = musicResp.getMusicList().get(i);
                        // position is the index within the filtered list, taken before the current
                        // entry is added. A selected entry that is special gives -1, so no scroll
                        // happens. For example, with entries [normal, special, current], the
                        // current song lands at index 1.
                        if (music.getId() == MusicSongsTab.this.music.getId()) {
                            music.setSelect(true);
                            position = music.getIsSpecial() == 0 ? musicList.size() : -1;
                        }
                        if(music.getIsSpecial() == 0){
                            musicList.add(music);
                        }
                    }
                    adapter.setNewData(musicList);
                    if(position != -1){
                        // Before the first layout there are no child views to measure, so the
                        // scroll is posted. It runs only if the activity is still alive.
                        if(recyclerView.getChildCount() == 0){
                            final int targetPosition = position;
                            recyclerView.post(() -> {
                                if(ContextUtils.isContextAlive((Context) activity)){
                                    scrollToPosition(targetPosition);
                                }
                            });
                        } else {
                            scrollToPosition(position);
                        }
                    }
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
     * Scrolls so the target sits roughly mid-screen: the number of rows left above it is about
     * half the attached children. With 9 children this gives 4, so position 10 scrolls to 6. With
     * 8 children it gives 3, so position 10 scrolls to 7. With no children it assumes 2, and
     * targets near the top scroll to 0.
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
        RecyclerScrollUtils.scrollToItem(recyclerView, scrollToPosition);
    }
    private void initViews(View view){
        recyclerView = view.findViewById(R.id.rv_search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Former-page mode is on, so rows show original page numbers rather than book names.
        adapter = new MoreMusicSongsAdapter(activity, true);
        noDataView = new NoDataView(activity);
        noDataView.setText("暂无教材");
        noDataView.setImage(R.mipmap.home_null);
        adapter.setEmptyView(noDataView);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((holder, t, i) -> {
            // The popup closes even when the tapped song is the current one, and in that case
            // nothing else happens.
            if(popupWindow != null){
                popupWindow.dismiss();
            }
            if(music != null && music.getId() == t.getId()){
                return;
            }
            //练琴教室页列表选曲
            SensorsUtils.trackAppClick("练琴教室首页",
                    "教材目录曲目",
                    new String[]{"element_type", "切换曲目浮窗"},
                    new String[]{"music_score_id", String.valueOf(t.getId())},
                    new String[]{"music_score_name", t.getMusicName()},
                    new String[]{"teaching_book_id", String.valueOf(t.getBookId())},
                    new String[]{"teaching_book_name", t.getBookName()});
            // The source tag is set on the tapped bean before the bean is handed to the classroom.
            t.setTrackFrom("练琴教室首页");
            ClassRoomActivity.enterClassRoom(activity, t);
        });
    }

    @Override
    public void setMusic(MusicBean music) {
        // Unlike FavoriteBooksTab, every call clears and reloads, even for the same book.
        adapter.clearData();
        adapter.notifyDataSetChanged();
        this.music = music;
        loader.loadMusics(music.getBookId(), 0);
    }
}
