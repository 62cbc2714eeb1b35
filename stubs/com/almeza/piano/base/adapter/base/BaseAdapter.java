/*
 * Stand-in for the outside RecyclerView adapter library that the project names under
 * com.almeza.piano.base.adapter. No package registry serves that library, so this small
 * replacement carries only the members the project's code calls.
 */
package com.almeza.piano.base.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.listener.ItemClickListener;
import com.almeza.piano.base.adapter.listener.LoadMoreCallback;
import com.almeza.piano.base.adapter.listener.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, with header views, an empty view shown while the list is
 * empty, and a load-more footer. Rows are laid out as: headers, then either the data rows or the
 * empty view, then the footer. Positions handed to subclasses and listeners are data indexes.
 * <p>
 * Load more: while it is enabled and the list is not empty, the footer row shows the loading view;
 * when it is bound (scrolled into view) the load-more listener is asked once for the next page.
 * addData/setNewData/loadMoreComplete allow the next request, loadEnd shows the end view (or drops
 * the footer when there is none), loadFailed shows the failed view, and tapping it retries.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private static final int TYPE_HEADER_BASE = 0x10000000;
    private static final int TYPE_EMPTY = 0x20000000;
    private static final int TYPE_FOOTER = 0x20000001;

    private static final int STATE_LOADING = 0;
    private static final int STATE_END = 1;
    private static final int STATE_FAILED = 2;

    /** The context rows are built with. context names the same object. */
    protected Context mContext;
    protected Context context;
    /** The data list. mData, datas and data name the same list. */
    protected List<T> dataList;
    protected List<T> mData;
    protected List<T> datas;
    protected List<T> data;

    private boolean openLoadMore;
    private final List<View> headerViews = new ArrayList<>();
    private View emptyView;

    private int loadingLayoutId;
    private int loadEndLayoutId;
    private int loadFailedLayoutId;
    private int loadState = STATE_LOADING;
    private boolean loadRequested;
    private LoadMoreListener loadMoreListener;

    /** Row click listener; subclasses may also call it from their own child views. listener names the same. */
    protected ItemClickListener<T> itemClickListener;
    protected ItemClickListener<T> listener;
    private final SparseArray<ItemClickListener<T>> childClickListeners = new SparseArray<>();

    public BaseAdapter(Context context, List<T> list, boolean isOpenLoadMore) {
        setContext(context);
        setList(list);
        openLoadMore = isOpenLoadMore;
    }

    private void setContext(Context c) {
        mContext = c;
        context = c;
    }

    private void setList(List<T> list) {
        List<T> l = list == null ? new ArrayList<T>() : list;
        dataList = l;
        mData = l;
        datas = l;
        data = l;
    }

    /** The view type of the data row at position. */
    protected abstract int dataViewType(int position, T data);

    /** The layout inflated for data rows of viewType. */
    protected abstract int dataLayoutId(int viewType);

    protected abstract void bindDataItem(ViewHolder holder, T data, int position, int viewType);

    // ---- data ----

    public void setNewData(List<T> list) {
        setList(list == null ? null : new ArrayList<>(list));
        loadState = STATE_LOADING;
        loadRequested = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        loadRequested = false;
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        dataList.add(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeAt(int position) {
        remove(position);
    }

    public void clearData() {
        dataList.clear();
        loadState = STATE_LOADING;
        loadRequested = false;
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position + headerViews.size());
    }

    public List<T> getData() {
        return dataList;
    }

    public T getData(int position) {
        return dataList.get(position);
    }

    public List<T> getAllData() {
        return dataList;
    }

    public List<T> getDatas() {
        return dataList;
    }

    public int getDataSize() {
        return dataList.size();
    }

    public int getDataCount() {
        return dataList.size();
    }

    // ---- header / empty ----

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public List<View> getHeaderViews() {
        return headerViews;
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    // ---- load more ----

    public void setLoadingView(int layoutId) {
        loadingLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public void setLoadEndView(int layoutId) {
        loadEndLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public void setLoadFailedView(int layoutId) {
        loadFailedLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreListener(final LoadMoreCallback callback) {
        loadMoreListener = callback == null ? null : new LoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                callback.onLoadMore(isReload);
            }
        };
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        setLoadMoreListener(listener);
    }

    public void setOnLoadMoreListener(LoadMoreCallback callback) {
        setLoadMoreListener(callback);
    }

    public void setOpenLoadMore(boolean open) {
        openLoadMore = open;
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setOpenLoadMore(enabled);
    }

    public void setLoadMoreEnable(boolean enabled) {
        setOpenLoadMore(enabled);
    }

    /** The current page arrived; the footer may ask for the next one. */
    public void loadMoreComplete() {
        loadState = STATE_LOADING;
        loadRequested = false;
    }

    /** There are no more pages. */
    public void loadEnd() {
        loadState = STATE_END;
        loadRequested = false;
        notifyDataSetChanged();
    }

    public void loadMoreEnd() {
        loadEnd();
    }

    /** The page request failed; the footer shows the failed view and retries when tapped. */
    public void loadFailed() {
        loadState = STATE_FAILED;
        loadRequested = false;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        loadFailed();
    }

    // ---- clicks ----

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
        this.listener = listener;
    }

    public void setItemClickListener(ItemClickListener<T> listener) {
        setOnItemClickListener(listener);
    }

    /** Clicks on the child view viewId of any data row go to listener. */
    public void setOnItemChildClickListener(int viewId, ItemClickListener<T> listener) {
        childClickListeners.put(viewId, listener);
    }

    protected boolean hasItemClickListener() {
        return itemClickListener != null;
    }

    protected void onItemClicked(ViewHolder holder, T data, int position, int viewType) {
        itemClickListener.onItemClick(holder, data, position);
    }

    // ---- positions ----

    private boolean showEmpty() {
        return dataList.isEmpty() && emptyView != null;
    }

    private boolean showFooter() {
        return openLoadMore && !dataList.isEmpty() && (loadState != STATE_END || loadEndLayoutId != 0);
    }

    /** True if position holds the load-more footer. */
    public boolean isFooterView(int position) {
        return showFooter() && position == headerViews.size() + dataList.size();
    }

    /** True if position holds no data row: a header, the empty view or the footer. */
    public boolean isMarked(int position) {
        int viewType = getItemViewType(position);
        return viewType >= TYPE_HEADER_BASE;
    }

    @Override
    public int getItemCount() {
        int body = showEmpty() ? 1 : dataList.size();
        return headerViews.size() + body + (showFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            return TYPE_HEADER_BASE + position;
        }
        if (showEmpty()) {
            return position == headers ? TYPE_EMPTY : TYPE_FOOTER;
        }
        int index = position - headers;
        if (index < dataList.size()) {
            return dataViewType(index, dataList.get(index));
        }
        return TYPE_FOOTER;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mContext == null) {
            setContext(parent.getContext());
        }
        Context context = parent.getContext();
        if (viewType == TYPE_EMPTY) {
            return new ViewHolder(wrap(context, emptyView, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (viewType == TYPE_FOOTER) {
            return new ViewHolder(wrap(context, null, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < headerViews.size()) {
            return new ViewHolder(wrap(context, headerViews.get(viewType - TYPE_HEADER_BASE),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return ViewHolder.create(context, dataLayoutId(viewType), parent);
    }

    /** A full-width row holding child (moved out of any earlier parent). */
    private static FrameLayout wrap(Context context, View child, int height) {
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (child != null) {
            attach(container, child);
        }
        return container;
    }

    private static void attach(FrameLayout container, View child) {
        if (child.getParent() == container) {
            return;
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        container.removeAllViews();
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        container.addView(child, lp == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(lp));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_FOOTER) {
            bindFooter(holder);
            return;
        }
        if (viewType == TYPE_EMPTY) {
            if (emptyView != null) {
                attach((FrameLayout) holder.itemView, emptyView);
            }
            return;
        }
        if (viewType >= TYPE_HEADER_BASE) {
            int index = viewType - TYPE_HEADER_BASE;
            if (index < headerViews.size()) {
                attach((FrameLayout) holder.itemView, headerViews.get(index));
            }
            return;
        }
        final int index = position - headerViews.size();
        final T data = dataList.get(index);
        final int type = viewType;
        if (hasItemClickListener()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition() - headerViews.size();
                    if (p >= 0 && p < dataList.size() && hasItemClickListener()) {
                        onItemClicked(holder, dataList.get(p), p, type);
                    }
                }
            });
        }
        bindDataItem(holder, data, index, viewType);
        for (int i = 0; i < childClickListeners.size(); i++) {
            View child = holder.getView(childClickListeners.keyAt(i));
            if (child == null) {
                continue;
            }
            final ItemClickListener<T> listener = childClickListeners.valueAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition() - headerViews.size();
                    if (p >= 0 && p < dataList.size()) {
                        listener.onItemClick(holder, dataList.get(p), p);
                    }
                }
            });
        }
    }

    private void bindFooter(ViewHolder holder) {
        FrameLayout container = (FrameLayout) holder.itemView;
        container.removeAllViews();
        int layoutId = loadState == STATE_END ? loadEndLayoutId
                : loadState == STATE_FAILED ? loadFailedLayoutId : loadingLayoutId;
        if (layoutId != 0) {
            LayoutInflater.from(container.getContext()).inflate(layoutId, container, true);
        }
        if (loadState == STATE_FAILED) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadState = STATE_LOADING;
                    notifyDataSetChanged();
                    requestMore(v, true);
                }
            });
        } else {
            container.setOnClickListener(null);
            container.setClickable(false);
        }
        if (loadState == STATE_LOADING) {
            requestMore(container, false);
        }
    }

    /** Asks the listener for the next page once, after the current layout pass. */
    private void requestMore(View view, final boolean isReload) {
        if (loadRequested || loadMoreListener == null) {
            return;
        }
        loadRequested = true;
        view.post(new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(isReload);
                }
            }
        });
    }

    // ---- full-width special rows in grids ----

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mContext == null) {
            setContext(recyclerView.getContext());
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isMarked(position)) {
                        return grid.getSpanCount();
                    }
                    return old == null ? 1 : old.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && holder.getItemViewType() >= TYPE_HEADER_BASE) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
