/*
 * Stand-in for the outside RecyclerView adapter library that the project names under
 * com.almeza.piano.base.adapter. No package registry serves that library, so this small
 * replacement carries only the members the project's code calls.
 */
package com.almeza.piano.base.adapter.listener;

import com.almeza.piano.base.adapter.ViewHolder;

/**
 * Click on a row of a MultiBaseAdapter; viewType is the row's item type.
 */
public interface MultiItemClickListener<T> {
    void onItemClick(ViewHolder holder, T data, int position, int viewType);
}
