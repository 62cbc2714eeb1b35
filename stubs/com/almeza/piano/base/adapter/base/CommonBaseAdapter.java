/*
 * Stand-in for the outside RecyclerView adapter library that the project names under
 * com.almeza.piano.base.adapter. No package registry serves that library, so this small
 * replacement carries only the members the project's code calls.
 */
package com.almeza.piano.base.adapter.base;

import android.content.Context;

import com.almeza.piano.base.adapter.ViewHolder;

import java.util.List;

/**
 * Adapter whose data rows all use one layout.
 * <p>
 * Subclasses give the layout as getLayoutId() or getItemLayoutId(), and bind a row in
 * convert(...), bindItem(...) or bindView(...): the project's adapters use each of these names, so
 * each one hands on to the next unless it is overridden.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter<T> {

    private static final int TYPE_COMMON = 0;

    public CommonBaseAdapter(Context context, List<T> list, boolean isOpenLoadMore) {
        super(context, list, isOpenLoadMore);
    }

    protected int getItemLayoutId() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        throw new IllegalStateException(getClass().getName() + " names no item layout");
    }

    protected void convert(ViewHolder holder, T data, int position) {
        bindItem(holder, data, position);
    }

    protected void bindItem(ViewHolder holder, T data, int position) {
        bindView(holder, data, position);
    }

    protected void bindView(ViewHolder holder, T data, int position) {
    }

    @Override
    protected int dataViewType(int position, T data) {
        return TYPE_COMMON;
    }

    @Override
    protected int dataLayoutId(int viewType) {
        return getItemLayoutId();
    }

    @Override
    protected void bindDataItem(ViewHolder holder, T data, int position, int viewType) {
        convert(holder, data, position);
    }
}
