/*
 * Stand-in for the outside RecyclerView adapter library that the project names under
 * com.almeza.piano.base.adapter. No package registry serves that library, so this small
 * replacement carries only the members the project's code calls.
 */
package com.almeza.piano.base.adapter.listener;

/**
 * Single-method form of {@link LoadMoreListener}, for lambdas.
 */
public interface LoadMoreCallback {
    void onLoadMore(boolean isReload);
}
