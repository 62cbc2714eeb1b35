/*
 * Shows the user's favorites as two switchable lists, songs in a vertical list and books in a
 * grid, each loaded page by page through FavoritePresenter. Tapping either toggle image swaps
 * which RecyclerView is visible, and that visibility also decides which list onLoadMore pages.
 * Each list keeps its own page counter: page 1 replaces the adapter data, later pages append, and
 * a short or empty page ends load-more. Item taps report a click through SensorsUtils and open
 * another screen.
 */
package com.almeza.piano.module.favorite;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mobile.auth.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.base.adapter.listener.LoadMoreListener;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.module.practice.MusicDetailActivity;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.search.adapter.SearchBooksAdapter;
import com.almeza.piano.module.search.adapter.SearchSongsAdapter;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.ViewUtils;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.widget.NoDataView;

import java.util.List;

public class FavoritesActivity extends BaseHActivity implements FavoriteView, LoadMoreListener {

    @BindView(2131297681)
    RecyclerView rvSongs;
    @BindView(2131297665)
    RecyclerView rvBook;
    @BindView(2131296421)
    ImageView btBook;
    @BindView(2131296471)
    ImageView btSongs;
    @BindView(2131298179)
    TextView tvTitle;
    FavoritePresenter presenter;
    SearchBooksAdapter booksAdapter;
    SearchSongsAdapter songsAdapter;
    /**
     * Current page of each list, starting at 1; onLoadMore pre-increments the one for the visible
     * list before requesting it.
     */
    private int songPage = 1;
    private int bookPage = 1;

    private void initRecyclerViews() {
        LinearLayoutManager songsLayoutManager = new LinearLayoutManager(this);
        rvSongs.setLayoutManager(songsLayoutManager);
        // column count of the book grid follows the screen width, at least 4
        int padding = DisplayUtils.getScreenSize(this)[0];
        // Example: element 0 of the screen size at 1080 over a dimension of 120 gives 9.0, so 9 /
        // 1.39 = 6.47 and the grid gets 6 columns; a ratio of 5 falls back to 4.
        double spanSize = (double) padding / getResources().getDimension(2131165376);
        int realRowsNumber = spanSize >= 6 ? (int) (spanSize / 1.39) : 4;
        GridLayoutManager booksLayoutManager = new GridLayoutManager(this, realRowsNumber);
        rvBook.setLayoutManager(booksLayoutManager);

        songsAdapter = new SearchSongsAdapter(this);
        booksAdapter = new SearchBooksAdapter(this);

        songsAdapter.setLoadingView(R.layout.layout_loading);
        booksAdapter.setLoadingView(R.layout.layout_loading);

        // Both adapters call this activity back on load-more; onLoadMore tells them apart only by
        // which RecyclerView is visible.
        songsAdapter.setOnLoadMoreListener(this);
        booksAdapter.setOnLoadMoreListener(this);

        rvSongs.setAdapter(songsAdapter);
        rvBook.setAdapter(booksAdapter);

        // Only a click on the child view with this id inside a book item reacts; the intent
        // carries the book name and id as extras.
        booksAdapter.setOnItemChildClickListener(2131297050, (holder, bean, position) -> {
            SensorsUtils.trackAppClick("收藏夹","选择教材",
                    new String[]{"teaching_book_name",bean.getBookName()},
                    new String[]{"teaching_book_id",String.valueOf(bean.getId())});
            startActivity(new Intent(this, MusicDetailActivity.class)
                    .putExtra("name", bean.getBookName())
                    .putExtra("id", bean.getId()));
        });
        songsAdapter.setOnItemClickListener((holder, bean, p) -> {
            SensorsUtils.trackAppClick("收藏夹","选择曲谱",
                    new String[]{"music_score_id",String.valueOf(bean.getId())},
                    new String[]{"music_score_name",bean.getMusicName()},
                    new String[]{"teaching_book_id",String.valueOf(bean.getBookId())},
                    new String[]{"teaching_book_name",String.valueOf(bean.getBookName())});
            // The track source is set only when AppUtils.checkAction allows the action; the
            // classroom is entered either way.
            if (AppUtils.checkAction(this, "去练习"))
                bean.setTrackFrom("我的收藏");
            ClassRoomActivity.enterClassRoom(this, bean);
        });
    }

    @Override
    public void initData() {
        ViewUtils.initView(btBook);
        ViewUtils.initView(btSongs);
        tvTitle.setText("收藏夹");
        initRecyclerViews();
        // The presenter must exist before the first loads; both lists start loading at once, each
        // from page 1.
        presenter = new FavoritePresenter(this);
        presenter.loadSongs(songPage);
        presenter.loadBooks(bookPage, 20);
    }

    @Override
    public int getLayoutId() {
        return 2131492941;
    }


    @OnClick({2131296421, 2131296471, 2131296487})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296421:
                SensorsUtils.trackAppClick("收藏夹","教材列表",new String[]{"button_source","练琴房"});
                // INVISIBLE keeps the hidden list's layout space; its visibility is what
                // onLoadMore reads to choose which list to page.
                rvSongs.setVisibility(View.INVISIBLE);
                rvBook.setVisibility(View.VISIBLE);
                btBook.setImageResource(2131624269);
                btSongs.setImageResource(2131624317);
                break;
            case 2131296487:
                // The third registered view only closes the screen.
                finish();
                break;
            case 2131296471:
                SensorsUtils.trackAppClick("收藏夹","曲谱列表",new String[]{"button_source","练琴房"});
                rvSongs.setVisibility(View.VISIBLE);
                rvBook.setVisibility(View.INVISIBLE);
                btBook.setImageResource(2131624268);
                btSongs.setImageResource(2131624318);
                break;
        }
    }

    @Override
    public void onLoadMore(boolean isReload) {
        // Example: with songs showing after page 1, the next call requests song page 2, and the
        // book page counter stays untouched.
        if (rvSongs.getVisibility() == View.VISIBLE)
            presenter.loadSongs(++songPage);
        else presenter.loadBooks(++bookPage, 20);
    }

    @Override
    public void showSongs(List<MusicBean> data) {
        if (data != null && data.size() > 0) {
            // Example: 45 favorites arrive as 20, 20 and 5; the first page replaces the data, the
            // next two append, and the 5-item page ends load-more because it is under 20.
            if (songPage == 1) songsAdapter.setNewData(data);
            else songsAdapter.addData(data);
            if (data.size() < 20) songsAdapter.loadMoreEnd();
        } else {
            // An empty first page shows a NoDataView as the empty view; an empty later page only
            // ends load-more.
            if (songPage == 1) {
                NoDataView emptyView = new NoDataView(this);
                emptyView.setText("暂无收藏内容");
                songsAdapter.setEmptyView(emptyView);
            } else songsAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showBooks(List<BookBean> data) {
        // Same paging rules as showSongs, applied to the book adapter and bookPage; the 20 matches
        // the size initData and onLoadMore request.
        if (data != null && data.size() > 0) {
            if (bookPage == 1) booksAdapter.setNewData(data);
            else booksAdapter.addData(data);
            if (data.size() < 20) booksAdapter.loadMoreEnd();
        } else {
            if (bookPage == 1) {
                NoDataView emptyView = new NoDataView(this);
                emptyView.setText("暂无收藏内容");
                booksAdapter.setEmptyView(emptyView);
            } else booksAdapter.loadMoreEnd();
        }
    }
}
