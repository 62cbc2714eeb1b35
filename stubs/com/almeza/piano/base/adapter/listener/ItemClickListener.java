/*
 * Stand-in for the outside RecyclerView adapter library that the project names under
 * com.almeza.piano.base.adapter. No package registry serves that library, so this small
 * replacement carries only the members the project's code calls.
 */
package com.almeza.piano.base.adapter.listener;

import com.almeza.piano.base.adapter.ViewHolder;

/**
 * Click on a data row (or on one of its child views). position is the index in the data list.
 */
public interface ItemClickListener<T> {
    void onItemClick(ViewHolder holder, T data, int position);
}
