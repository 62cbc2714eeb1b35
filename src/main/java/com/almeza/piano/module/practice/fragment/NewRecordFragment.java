/*
 * Pages growth records from AlbumListRepository into a list that reloads on a pull, on a change
 * reported by the adapter, and that grows when scrolled near its end. Only one request runs at a
 * time: loading is set before each call and cleared in showAlbumList or showEmpty, which the
 * repository calls through AlbumListView. A reload asked for during a request is held in
 * reloadPending. It runs once that request answers, and the answer itself is then discarded.
 */
package com.almeza.piano.module.practice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.bean.HomeGrowRecordBean;
import com.almeza.piano.bean.RecordListBean;
import com.almeza.piano.module.practice.AlbumListRepository;
import com.almeza.piano.module.practice.AlbumListView;
import com.almeza.piano.module.practice.adapter.HomeGrowRecordAdapter;
import com.almeza.piano.module.record.release.ReleaseNewRecordActivity;

import java.util.List;

/**
 * 成长档案 tab of the home screen: the child's growth records, ten a page, newest first, with a
 * button to post a new one.
 */
public class NewRecordFragment extends BaseFragment implements AlbumListView {
    /**
     * A response with fewer rows than this is taken as the last page. Example: pages of 10, 10 and
     * then 7 rows; the third response sets lastPage, and scrolling stops asking for more.
     */
    private static final int PAGE_SIZE = 10;

    /** Told when a record of the list was changed, e.g. deleted. */
    public interface RecordItemListener {
        void onRecordChanged();
    }

    private AlbumListRepository repository;
    private HomeGrowRecordAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * The page of the request in flight or last answered. 1 means the next result replaces the
     * list instead of being appended.
     */
    private int page = 1;
    private boolean loading;
    private boolean lastPage;
    /**
     * Set when reload is called while a request runs, so an older page's answer is never applied
     * after a refresh.
     */
    private boolean reloadPending;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_record, container, false);
        emptyView = view.findViewById(R.id.layout_empty);
        refreshLayout = view.findViewById(R.id.srl_record);
        RecyclerView rv = view.findViewById(R.id.rv_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        adapter = new HomeGrowRecordAdapter(getActivity(), true);
        // An edit or deletion reported by the adapter restarts from page 1 rather than patching
        // the list.
        adapter.setRecordListener(this::reload);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Asks for the next page only while scrolling down with the last visible row among
                // the final two. Example: 20 rows loaded and row 18 visible gives 18 >= 20 - 2, so
                // page page+1 is requested. The loading flag stops repeat calls while that request
                // runs.
                if (dy > 0 && !loading && !lastPage
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    load(page + 1);
                }
            }
        });
        refreshLayout.setOnRefreshListener(this::reload);
        view.findViewById(R.id.tv_new_record).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), ReleaseNewRecordActivity.class)));
        repository = new AlbumListRepository(this);
        // The first load runs from onCreateView, so the repository has to exist before this call.
        reload();
        return view;
    }

    private void reload() {
        if (loading) {
            reloadPending = true;
            return;
        }
        // Clearing lastPage lets scrolling load more again after a refresh that follows a short
        // page.
        lastPage = false;
        load(1);
    }

    private void load(int pageNo) {
        loading = true;
        // page is set before the request, so the response handlers know whether to replace the
        // list or append to it.
        page = pageNo;
        repository.loadAlbumList(pageNo);
    }

    @Override
    public void showAlbumList(RecordListBean records) {
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            reload();
            return;
        }
        refreshLayout.setRefreshing(false);
        List<HomeGrowRecordBean> list = records.getList();
        // A null list counts as the last page. On a later page a null list is simply not appended.
        lastPage = list == null || list.size() < PAGE_SIZE;
        if (page == 1) {
            adapter.setNewData(list);
        } else if (list != null) {
            adapter.addData(list);
        }
        // The adapter's count is checked, not this response, so an empty later page keeps the
        // earlier rows visible.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmpty() {
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            reload();
            return;
        }
        refreshLayout.setRefreshing(false);
        // An empty or failed later page keeps the rows already shown; only a page-1 answer shows
        // the empty view.
        if (page == 1) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
