/*
 * Shows a grid of books from one of three sources chosen by the seriesId argument: favorites,
 * recently practiced books, or the books of one series. newInstance packs the arguments.
 * onCreateView builds the two presenters and the adapter before initViews reads the arguments and
 * sends the first request, and the presenters answer through the PracticeView and FavoriteView
 * callbacks below. The page field is shared by the load-more callback, the paged result handlers
 * and the activity result, and it decides whether a result replaces the list or is appended to it.
 */
package com.almeza.piano.module.practice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.toast.AppContextHolder;
import app.toast.ToastUtils2;

import com.mobile.auth.R;
import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.base.adapter.listener.LoadMoreListener;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.RecentPracticeCourseBean;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.module.favorite.FavoritePresenter;
import com.almeza.piano.module.favorite.FavoriteView;
import com.almeza.piano.module.practice.MusicDetailActivity;
import com.almeza.piano.module.practice.PracticeDataRepository;
import com.almeza.piano.module.practice.PracticeView;
import com.almeza.piano.module.practice.adapter.FavBooksAdapter;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;

public class MusicLibFragment extends BaseFragment implements PracticeView, LoadMoreListener, FavoriteView {

    @BindView(R.id.rl_books)
    RecyclerView rlBooks;
    NoDataView noDataView;
    FavBooksAdapter adapter;
    PracticeDataRepository presenter;
    FavoritePresenter favPresenter;
    /**
     * Current 1-based page of the paged request; onLoadMore advances it before asking, and
     * showBooks and showRecent compare it with 1 to choose between replacing and appending.
     */
    private int page = 1;

    private long seriesId;
    private String tabName;
    private String seriesName;
    private RecentPracticeCourseBean recentCourse;
    private String fromEnterValue;

    /**
     * The keys written here must match those read in initViews; a fragment created without this
     * factory has no arguments, and initViews would throw on getArguments().
     */
    public static MusicLibFragment newInstance(long seriesId, String fromEnterValue, String tabName, String seriesName) {
        Bundle args = new Bundle();
        args.putLong("seriesID", seriesId);
        args.putString("fromEnterValue", fromEnterValue);
        args.putString("tabName", tabName);
        args.putString("seriesName", seriesName);
        MusicLibFragment fragment = new MusicLibFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removing a book only asks the repository to delete it; the adapter is not touched here, and
     * showResult reloads the recent list after a response with code 200.
     */
    private void initAdapterListener() {
        if (adapter != null) {
            adapter.setRemoveListener(new FavBooksAdapter.BookRemoveListener() {
                @Override
                public void onRemove(long id) {
                    if (presenter != null) presenter.deleteRecentBook(id);
                }
            });
        }
    }

    private void initViews() {
        // Three columns by default and four when the first value from getScreenSize exceeds 2200;
        // for example, 2400 gives 4 and 1080 keeps 3.
        int gridNum = 3;
        int[] screenSize = DisplayUtils.getScreenSize(AppContextHolder.getAppContext());
        if (screenSize[0] > 2200) {
            gridNum = 4;
        }
        GridLayoutManager manager = new GridLayoutManager(getActivity(), gridNum);
        rlBooks.setLayoutManager(manager);

        // The empty-state view is built once and handed to the adapter only when a first page
        // comes back empty.
        noDataView = new NoDataView(getActivity());
        TextView view = noDataView.findViewById(R.id.tv_des);
        view.setTextColor(Color.parseColor("#333333"));
        noDataView.setImage(R.drawable.icon_no_data_love);
        // Load-more is enabled for all three sources; onLoadMore below decides what to request.
        adapter.setLoadingView(R.layout.layout_loading);
        adapter.setLoadMoreListener(this);
        adapter.setOpenLoadMore(true);
        rlBooks.setAdapter(adapter);

        // Arguments are read only after the adapter and presenters exist, because the branch below
        // sends the first request right away.
        seriesId = getArguments().getLong("seriesID");
        fromEnterValue = getArguments().getString("fromEnterValue");
        tabName = getArguments().getString("tabName");
        seriesName = getArguments().getString("seriesName");
        String logMessage = "libfragment fromEnterValue=" + fromEnterValue;
        adapter.setSourceId(seriesId);
        // -1: favorite books, -2: recently practiced books, otherwise the books of a series
        if (seriesId == -1) {
            // Favorites are requested 20 per page, and showBooks treats a page shorter than 20 as
            // the last one.
            favPresenter.loadBooks(1, 20);
            noDataView.setText("\u8fd8\u6ca1\u6709\u6536\u85cf\u4e50\u8c31\n" +
                    "去乐谱库添加喜欢的乐谱吧");
        } else if (seriesId == -2) {
            // Recent practice is requested 50 per page, matching the threshold in showRecent.
            presenter.loadRecentPractice(page, 50);
            noDataView.setText("");
        } else {
            // Tracking is switched off only for series lists; favorite and recent lists keep the
            // adapter's default.
            adapter.setTrackFlag(false);
            presenter.loadBooks(seriesId);
            noDataView.setText("");
        }
        adapter.setElementType(tabName);
        adapter.setSeriesName(seriesName);

        // Each tap sends a tracking event with the tab, series and book, then opens the detail
        // screen with the book's name, its id and the entry source.
        adapter.setOnItemClickListener((holder, data, position) -> {
            if (data != null) {
                SensorsUtils.trackAppClick(
                        "", "",
                        new String[]{"element_type", tabName},
                        new String[]{"teaching_series_name", seriesName},
                        new String[]{"teaching_book_name", data.getBookName()},
                        new String[]{"teaching_book_id", String.valueOf(data.getId())});
            }
            // Only a book whose id is -1 is opened for a result with request code 1;
            // onActivityResult answers that code by reloading recent practice from page 1.
            if (data != null && data.getId() == -1) {
                startActivityForResult(new Intent(getActivity(), MusicDetailActivity.class).putExtra("name", data.getBookName())
                        .putExtra("id", data.getId()).putExtra("FROM_ENTER", fromEnterValue), 1);
            } else {
                startActivity(new Intent(getActivity(), MusicDetailActivity.class).putExtra("name", data.getBookName())
                        .putExtra("id", data.getId()).putExtra("FROM_ENTER", fromEnterValue));
            }
        });
    }

    @Override
    public void showError(String error) {
        ToastUtils2.showShort("");
    }

    @Override
    public void showSongs(List<MusicBean> musicBeans) {

    }

    @Override
    public void showBooks2(List<BookBean> beans) {
        // The whole list arrives in one response, so the load-more footer is ended at once instead
        // of waiting for another page.
        if (beans != null && beans.size() > 0) {
            adapter.setNewData(beans);
            adapter.loadMoreEnd();
        } else {
            adapter.setNewData(new ArrayList<BookBean>());
            adapter.setEmptyView(noDataView);
        }
    }

    @Override
    public void onLoadMore(boolean show) {
        // The page is advanced before the request so the result handlers append; the series branch
        // sends the same request as the first load, because loadBooks takes no page.
        page += 1;
        if (seriesId == -1) {
            favPresenter.loadBooks(page, 20);
        } else if (seriesId == -2) {
            presenter.loadRecentPractice(page, 50);
        } else {
            presenter.loadBooks(seriesId);
        }
    }

    @Override
    public void showBooks(List<BookBean> beans) {
        if (beans != null && beans.size() > 0) {
            // Page 1 replaces any earlier items and later pages are appended; a page shorter than
            // 20 ends load-more, so pages of 20 and then 7 items show 27 and stop.
            if (page == 1) {
                adapter.setNewData(beans);
            } else {
                adapter.addData(beans);
            }
            if (beans.size() < 20) {
                adapter.loadMoreEnd();
            }
        } else {
            // An empty first page shows the empty view; an empty later page only ends load-more
            // and keeps the items already shown.
            if (page == 1) {
                adapter.setNewData(new ArrayList<BookBean>());
                adapter.setEmptyView(noDataView);
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Reset to page 1 so that showRecent replaces the list instead of appending to it.
            this.page = 1;
            presenter.loadRecentPractice(page, 50);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; ButterKnife.bind then fills rlBooks, which initViews needs.
        View view = inflater.inflate(R.layout.fragment_music_lib, null);
        ButterKnife.bind(this, view);
        // The presenters and the adapter are created before initViews and initAdapterListener,
        // since both use them and initViews starts loading at once.
        presenter = new PracticeDataRepository(this, null);
        favPresenter = new FavoritePresenter(this);

        adapter = new FavBooksAdapter(getActivity());

        initViews();
        initAdapterListener();
        return view;
    }

    @Override
    public void showRecent(RecentPracticeCourseBean recentCourse) {
        // A null response leaves the current list, the page and the load-more state untouched.
        if (recentCourse == null) return;
        this.recentCourse = recentCourse;
        if (this.recentCourse.getBookList() != null && this.recentCourse.getBookList().size() > 0) {
            if (page == 1) {
                adapter.setNewData(this.recentCourse.getBookList());
            } else {
                adapter.addData(this.recentCourse.getBookList());
            }
            // With 50 per page, a response of 50 items keeps load-more open and one of 12 ends it.
            if (this.recentCourse.getBookList().size() < 50) {
                adapter.loadMoreEnd();
            }
        } else {
            if (page == 1) {
                adapter.setNewData(new ArrayList<BookBean>());
                adapter.setEmptyView(noDataView);
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void showResult(BaseResponse response) {
        // Only code 200 triggers a reload of the current recent-practice page.
        if (response != null && response.getCode() == 200) {
            if (this.presenter != null) {
                presenter.loadRecentPractice(page, 50);
                ToastUtils2.showShort("");
            }
        }
    }

    /**
     * Finds the first adapter item with the same id as book, copies its favorite flag and redraws
     * only that row; book must not be null, and null items are skipped.
     */
    public void updateFavorite(BookBean book) {
        if (adapter != null) {
            List<BookBean> data = adapter.getData();
            if (data == null || data.isEmpty()) return;
            for (int i = 0; i < data.size(); i++) {
                BookBean tmp = data.get(i);
                if (tmp == null) continue;
                if (book.getId() == tmp.getId()) {
                    tmp.setIsFavorite(book.getIsFavorite());
                    adapter.notifyItemChanged(i);
                    break;
                }

            }
        }
    }
}
