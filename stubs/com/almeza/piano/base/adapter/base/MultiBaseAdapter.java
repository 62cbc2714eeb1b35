/*
 * Stand-in for the outside RecyclerView adapter library that the project names under
 * com.almeza.piano.base.adapter. No package registry serves that library, so this small
 * replacement carries only the members the project's code calls.
 */
package com.almeza.piano.base.adapter.base;

import android.content.Context;

import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.listener.MultiItemClickListener;

import java.util.List;

/**
 * Adapter whose data rows have several view types, each with its own layout.
 * <p>
 * Subclasses give the type of a row as getViewType(position, data) or getItemType(position, data),
 * the layout of a type as getItemLayoutId(type) or getLayoutId(type) (0 gives an empty row), and
 * bind in convert, bindItem or onBind (holder, data, position, type): the project's adapters use
 * each of these names, so each one hands on to the next unless it is overridden.
 */
public abstract class MultiBaseAdapter<T> extends BaseAdapter<T> {

    private MultiItemClickListener<T> multiItemClickListener;

    public MultiBaseAdapter(Context context, List<T> list, boolean isOpenLoadMore) {
        super(context, list, isOpenLoadMore);
    }

    protected int getViewType(int position, T data) {
        return getItemType(position, data);
    }

    protected int getItemType(int position, T data) {
        return 0;
    }

    protected int getItemLayoutId(int viewType) {
        return getLayoutId(viewType);
    }

    protected int getLayoutId(int viewType) {
        return 0;
    }

    protected void convert(ViewHolder holder, T data, int position, int viewType) {
        bindItem(holder, data, position, viewType);
    }

    protected void bindItem(ViewHolder holder, T data, int position, int viewType) {
        onBind(holder, data, position, viewType);
    }

    protected void onBind(ViewHolder holder, T data, int position, int viewType) {
    }

    /** Row clicks that also report the row's view type. */
    public void setOnItemClickListener(MultiItemClickListener<T> listener) {
        multiItemClickListener = listener;
    }

    @Override
    protected boolean hasItemClickListener() {
        return multiItemClickListener != null || super.hasItemClickListener();
    }

    @Override
    protected void onItemClicked(ViewHolder holder, T data, int position, int viewType) {
        if (multiItemClickListener != null) {
            multiItemClickListener.onItemClick(holder, data, position, viewType);
        }
        if (super.hasItemClickListener()) {
            super.onItemClicked(holder, data, position, viewType);
        }
    }

    @Override
    protected int dataViewType(int position, T data) {
        return getViewType(position, data);
    }

    @Override
    protected int dataLayoutId(int viewType) {
        return getItemLayoutId(viewType);
    }

    @Override
    protected void bindDataItem(ViewHolder holder, T data, int position, int viewType) {
        convert(holder, data, position, viewType);
    }
}
