/*
 * Shows teaching-book search results in a grid whose column count depends on screen width,
 * combining paged main results with a list of extra books. Results arrive in two ways.
 * updateSearch stores the keyword and lists and renders them once the view exists. The presenter
 * calls back into showBooks after onLoadMore requests the next page. showBooks accumulates pages
 * in loadedBooks and loadedExtraBooks, rebuilds allBooks from them for the adapter, and reports a
 * screen-view event, while two bus subscriptions keep favourite flags and the trace id current
 * until the fragment is destroyed.
 */
package com.almeza.piano.module.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.almeza.piano.module.practice.MusicDetailActivity;
import com.almeza.piano.module.search.adapter.SearchBooksAdapter;
import com.almeza.piano.module.search.SearchCallback;
import com.almeza.piano.module.search.SearchPresenter;
import com.almeza.piano.module.search.callback.SearchScrollCallback;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.rx.SubscriptionUtils;
import com.almeza.piano.utils.DisplayUtils;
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

public class SearchBookFragment extends BaseFragment implements SearchCallback, LoadMoreListener {

    /**
     * Notified when the user starts dragging the list; may stay null, in which case drags are
     * ignored.
     */
    private SearchScrollCallback callback;
    @BindView(2131297661)
    RecyclerView rvBook;

    /**
     * Only used to forward showLoadMore; stays null when the no-argument constructor is used.
     */
    private SearchCallback listener;
    SearchPresenter presenter;
    SearchBooksAdapter adapter;

    View headerView;
    TextView headerTitle;


    public SearchBookFragment() {
    }

    private Disposable bookSubscription;
    private Disposable traceSubscription;

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Values from the last updateSearch call, kept so onCreateView can render results that arrived
     * before the view existed; keyword is also reused for paging and analytics.
     */
    private String keyword;
    private List<BookBean> books;
    private List<BookBean> extraBooks;
    /**
     * 1 means the shown data is a fresh search; onLoadMore increments it and updateSearch resets
     * it to 1.
     */
    private int pageIndex = 1;

    /**
     * List handed to the adapter: all loaded main books followed by all loaded extra books,
     * rebuilt on every showBooks call.
     */
    List<BookBean> allBooks = new ArrayList<>();
    List<BookBean> loadedBooks = new ArrayList<>();
    List<BookBean> loadedExtraBooks = new ArrayList<>();

    /**
     * Sent with analytics and passed to the detail screen; cleared to an empty string when a reset
     * TraceIdBean arrives.
     */
    private String traceId = "";


    @Override
    public void onLoadMore(boolean refresh) {
        // Setting firstLoad makes the next showBooks report a screen-view event for the new page
        // even though the keyword is unchanged.
        firstLoad = true;
        pageIndex++;
        // 上拉加载
        presenter.search(keyword, 2, pageIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131493204, null);
        View headerView = inflater.inflate(2131493207, null, false);
        headerTitle = headerView.findViewById(2131298130);
        this.headerView = headerView;
        ButterKnife.bind(this, rootView);
        presenter = new SearchPresenter(this);
        //检查可以展示几列
        double reg = (double) (DisplayUtils.getScreenSize(getActivity())[0]) / (getResources().getDimension(2131165365));
        // Columns are the floor of width divided by the dimension, capped at 5: a 1080 px width
        // over a 200 px dimension gives 5.4, hence 5 columns; 1600 px gives 8.0, which takes the
        // first branch and yields 5; 700 px gives 3.5, hence 3.
        int i = reg >= 6 ? (Integer.valueOf(((int) reg) - 1) >= 6 ? 5 : (int) (reg - 1)) : (int) reg;

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), i);
        rvBook.setLayoutManager(layoutManager);

        adapter = new SearchBooksAdapter(getActivity());
        adapter.setLoadingView(R.layout.layout_loading);
        adapter.setLoadMoreListener(this);
        adapter.setLoadMoreEnable(true);
        rvBook.setAdapter(adapter);

        rvBook.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the start of a drag notifies the callback; settling and idle states do not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && null != callback) {
                    callback.onFinished();
                }
            }
        });
        // Tapping the bound child view records two click events and opens the book's detail screen
        // with the current trace id, book id and name.
        adapter.setOnItemChildClickListener(2131297050, (holder, bookBean, position) -> {
            SensorsUtils.trackAppClick("琴伴搜索结果", "点击教材搜索结果",
                    new String[]{"results_click_index", position + 1 + ""},
                    new String[]{"search_result", GradeNameUtils.formatName(bookBean.getBookName())},
                    new String[]{"search_key", keyword}
            );

            // result_index is zero-based, unlike the one-based results_click_index in the event
            // above.
            SensorsUtils.trackEvent("$AppClick",
                    new String[]{"$title", "搜索结果页"},
                    new String[]{"result_type", "教材"},
                    new String[]{"$element_content", "点击教材"},
                    new String[]{"result_index", position + ""},
                    new String[]{"teaching_book_id", bookBean.getId() + ""},
                    new String[]{"teaching_book_name", AppUtils.formatText(bookBean.getBookName())},
                    new String[]{"trace_id", traceId}
            );


            startActivity(new Intent(getActivity(), MusicDetailActivity.class)
                    .putExtra("traceId", traceId)
                    .putExtra("id", bookBean.getId())
                    .putExtra("name", bookBean.getBookName()));
        });

        //设置数据
        showBooks(books, extraBooks);
        // Subscriptions start only after the adapter exists, because the favourite handler reads
        // adapter data.
        subscribeEvents();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both subscriptions are also removed from the shared collection they were added to;
        // AutoDispose already ends them at ON_DESTROY.
        SubscriptionUtils.remove(bookSubscription);
        SubscriptionUtils.remove(traceSubscription);
    }

    private void subscribeEvents() {
        //收藏事件
        bookSubscription = RxBus.getInstance().observe(BookBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(bookBean -> {
                    // Events with an id of 0 are ignored; only the first item with a matching id
                    // gets the new favourite flag and is redrawn.
                    if (bookBean == null || bookBean.getId() == 0) return;
                    if (adapter.getData().size() <= 0)
                        return;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).getId() == bookBean.getId()) {
                            adapter.getData().get(i).setIsFavorite(bookBean.getIsFavorite());
                            adapter.refreshItem(i);
                            break;
                        }
                    }
                });

        traceSubscription = RxBus.getInstance().observe(TraceIdBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(bean -> {
                    if (bean == null) return;
                    if (bean.isReset) {
                        // Only a reset clears the id; a bean without the flag leaves the current
                        // trace id as it is.
                        traceId = "";
                    }
                });

        // 将订阅添加到管理集合中
        SubscriptionUtils.add(traceSubscription);
        SubscriptionUtils.add(bookSubscription);

    }

    public SearchBookFragment(SearchCallback listener) {
        this.listener = listener;
    }

    /**
     * Reports on the books list stored by updateSearch, not on the page passed to showBooks, so
     * later pages carry the first search's value.
     */
    private String hasResults() {
        return (null != books && books.size() > 0) ? "1" : "0";
    }

    @Override
    public void showLoadMore() {
        if (null != listener) {
            listener.showLoadMore();
        }
    }

    @Override
    public void showBooks(List<BookBean> bookBeans, List<BookBean> extraBooks) {
        // The adapter is emptied first and only receives allBooks further down, after the lists
        // have been merged.
        adapter.setNewData(new ArrayList<>());

        // Page 1 means a new search, so the accumulated lists start empty and the previous
        // keyword header is dropped. Later pages append to them.
        if (pageIndex == 1) {
            // Page 1 is a new search, so accumulated books and the keyword header from the
            // previous search are discarded.
            loadedBooks.clear();
            loadedExtraBooks.clear();
            adapter.getHeaderViews().clear();
        }

        // Extra books are appended on every call, including later pages, as long as the list is
        // non-empty.
        if (null != extraBooks && extraBooks.size() > 0) {
            loadedExtraBooks.addAll(extraBooks);
        }



        if (null != bookBeans && bookBeans.size() > 0) {

            try {
                // The id and name strings are cleared for each non-empty page, so they describe
                // only the latest page.
                if (null != bookIds && bookIds.length() > 0) {
                    bookIds.delete(0, bookIds.length());
                }
                if (null != bookNames && bookNames.length() > 0) {
                    bookNames.delete(0, bookNames.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            int maxItems = 10; // 要前10项，最大索引是9
            // At most the first ten books are joined with ";": a page of 25 books with ids 3, 8
            // and so on gives "3;8;...;" with ten entries, and a page of 4 books gives four
            // entries.
            int limit = bookBeans.size() < maxItems ? bookBeans.size() : maxItems;
            for (int i = 0; i < limit; i++) {
                bookIds.append(bookBeans.get(i).getId() + ";");
                bookNames.append(bookBeans.get(i).getBookName() + ";");
            }


            // 设置适配器的数据
            adapter.loadMoreComplete();
            loadedBooks.addAll(bookBeans);

            // A page shorter than 20 items is treated as the last one; a full page of 20 leaves
            // paging enabled.
            if (bookBeans.size() < 20) {
                adapter.loadMoreEnd();
            }
        }
        // A screen-view event is sent after onLoadMore or when currentKeyword differs from the
        // value recorded at the end of the previous call.
        if (firstLoad || !TextUtils.equals(currentKeyword, previousKeyword)) {
            firstLoad = false;
            SensorsUtils.trackEvent("$AppViewScreen",
                    new String[]{"$title", "搜索结果页"},
                    new String[]{"result_type", "教材"},
                    new String[]{"is_empty", hasResults()},
                    new String[]{"teaching_book_id", hasResults().equals("1") ? bookIds.toString() : ""},
                    new String[]{"teaching_book_name", hasResults().equals("1") ? AppUtils.formatText(bookNames.toString()) : ""},
                    new String[]{"trace_id", traceId},
                    new Object[]{"page_id", pageIndex}
            );
        }
        // Recording the keyword here means the next call reports again only if currentKeyword
        // changes or firstLoad is set.
        previousKeyword = currentKeyword;


        // Because allBooks is rebuilt from the accumulated lists, main results always come before
        // extra books, whatever order the pages arrived in.
        allBooks.clear();
        allBooks.addAll(loadedBooks);
        allBooks.addAll(loadedExtraBooks);
        adapter.setNewData(allBooks);


        if (null == bookBeans || bookBeans.size() == 0) {
            if (pageIndex == 1) {
                // With no main results on a first page, the extra books are shown under a header
                // carrying the keyword; the page-1 reset above cleared the headers, so the header
                // is added only once.
                if (null != extraBooks && extraBooks.size() > 0) {
                    headerTitle.setText(keyword);
                    if (adapter.getHeaderViews().size() == 0) {
                        adapter.addHeaderView(headerView);
                    }
                } else {
                    // A first page with neither main nor extra books empties the list and shows a
                    // no-data view instead.
                    adapter.loadMoreComplete();
                    adapter.setNewData(new ArrayList<>());
                    NoDataView noDataView = new NoDataView(getActivity());
                    noDataView.setText("暂无搜索内容");
                    adapter.setEmptyView(noDataView);
                }
            }
            // Any empty page also stops further loading.
            adapter.loadMoreEnd();
        }

    }

    @Override
    public void showMusics(List<MusicBean> musicBeans) {

    }

    @Override
    public void showSearchRecords(List<SearchRecordBean> searchRecordBeans) {

    }

    @Override
    public void onHistoryDeleted(int position) {

    }

    /**
     * Reused between calls to hold the semicolon-joined ids and names of the latest page for the
     * screen-view event.
     */
    private StringBuilder bookIds = new StringBuilder();
    private StringBuilder bookNames = new StringBuilder();
    /**
     * Compared in showBooks to decide whether a new screen-view event is due; currentKeyword is
     * public and is not assigned within this class.
     */
    public String currentKeyword = "";
    public String previousKeyword = "";
    private boolean firstLoad = true;

    @Override
    public void showHotSearchs(List<String> hotSearchs) {

    }

    public void setCallback(SearchScrollCallback callback) {
        this.callback = callback;
    }

    /**
     * 更新搜索关键词及结果
     *
     * @param keyword keyword
     * @param books books
     * @param extraBooks exs
     */
    public void updateSearch(String keyword, List<BookBean> books, List<BookBean> extraBooks) {
        // The fields are stored before the adapter check so that onCreateView can render them if
        // the view does not exist yet.
        this.keyword = keyword;
        this.books = books;
        this.extraBooks = extraBooks;
        // Before onCreateView the adapter is null, so the lists are only stored; afterwards the
        // page resets to 1 and the new results replace what is shown.
        if (null != adapter) {
            pageIndex = 1;
            adapter.setLoadingView(R.layout.layout_loading);
            //设置数据
            showBooks(books, extraBooks);
        }
    }
}
