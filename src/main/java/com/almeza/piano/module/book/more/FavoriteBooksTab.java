/*
 * Shows the user's favourite books as a three-column grid inside a popup tab, loading them thirty
 * per page. setMusic resets paging and requests page 1 through MoreDataLoader. The loader's
 * callback appends each delivered page to MoreFavBooksAdapter, and the adapter's load-more
 * listener fetches the next page. An empty or short page turns load-more off. Tapping a book
 * closes the hosting popup, sends an analytics click and opens MusicDetailActivity for that book.
 */
package com.almeza.piano.module.book.more;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.module.practice.MusicDetailActivity;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.widget.NoDataView;

import java.util.List;

public class FavoriteBooksTab implements MoreTab {
    private PopupWindow popupWindow;
    private final View view;
    private final Activity activity;
    private final ViewGroup parent;
    private MoreFavBooksAdapter adapter;
    private NoDataView noDataView;
    private MoreDataLoader loader;
    private MusicBean music;
    /**
     * Page last requested. setMusic resets it to 1, and the load-more listener increments it
     * before each request.
     */
    private int page = 1;
    public FavoriteBooksTab(Activity activity, ViewGroup parent){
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
                // A null or empty page means everything has been loaded, so paging stops and the
                // books already shown stay in place.
                if(bookList == null || bookList.isEmpty()){
                    adapter.setLoadMoreEnabled(false);
                    adapter.loadMoreEnd();
                    return;
                }
                adapter.addData(bookList);
                // Thirty is the page size passed to loadFavorites, so any smaller page is taken as
                // the last one; for example, a page of 12 books ends paging. A page of exactly 30
                // keeps load-more on, so one more request follows and ends at the empty-page
                // check.
                if(bookList.size() != 30){
                    adapter.setLoadMoreEnabled(false);
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onMusicLoaded(List<MusicBean> musics) {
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
        // Sizing is posted so the parent's width and height are read on a later pass rather than
        // during setup, when they may still be zero. The empty view then fills the whole tab area.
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
    private void initViews(View view){
        RecyclerView recyclerView = view.findViewById(R.id.rv_search_list);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // The 3 matches the grid span, so only the first row of covers gets the extra top margin.
        adapter = new MoreFavBooksAdapter(activity, 3);
        noDataView = new NoDataView(activity);
        noDataView.setText("您还没有收藏过乐谱哦");
        noDataView.setImage(R.mipmap.home_null);
        adapter.setEmptyView(noDataView);
        adapter.setLoadingView(R.layout.layout_loading);
        // The page is advanced before the request, so page 2 is the first page fetched here.
        adapter.setLoadMoreListener(fromFooter -> {
            page += 1;
            loader.loadFavorites(page, 30);
        });
        adapter.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(((holder, t, i) -> {
            if(popupWindow != null){
                popupWindow.dismiss();
            }
            String bookName = t.getBookName();
            // Entries whose name starts with this prefix are tracked without a book id, and line
            // breaks are removed from the name. Other books send both id and name.
            if(bookName != null && bookName.startsWith("我收藏的曲目")){
                bookName = bookName.replace("\n", "");
                Object[][] keyWords = new Object[2][2];
                keyWords[0] = new String[]{"element_type", "切换曲目浮窗"};
                keyWords[1] = new String[]{"teaching_book_name", bookName};
                SensorsUtils.trackAppClick("练琴教室首页", "我收藏的教材", keyWords);
            } else{
                Object[][] keyWords = new Object[3][2];
                keyWords[0] = new String[]{"element_type", "切换曲目浮窗"};
                keyWords[1] = new String[]{"teaching_book_id", String.valueOf(t.getId())};
                keyWords[2] = new String[]{"teaching_book_name", bookName};
                SensorsUtils.trackAppClick("练琴教室首页", "我收藏的教材", keyWords);
            }
            // The detail screen receives the unmodified name, line breaks included.
            activity.startActivity(new Intent(activity, MusicDetailActivity.class)
                    .putExtra("name", t.getBookName())
                    .putExtra("id", t.getId()));
        }));
    }

    @Override
    public void setMusic(MusicBean music) {
        // Reloading is skipped when the new music belongs to the same book as the stored one. In
        // that case this.music is also left unchanged, and the loaded pages are kept.
        if(this.music != null){
            if(music.getBookId() == this.music.getBookId()){
                return;
            }
        }
        page = 1;
        adapter.setLoadMoreEnabled(true);
        adapter.clearData();
        adapter.notifyDataSetChanged();
        this.music = music;
        loader.loadFavorites(page, 30);
    }
}
