/*
 * Stand-in for the outside RecyclerView adapter library that the project names under
 * com.almeza.piano.base.adapter. No package registry serves that library, so this small
 * replacement carries only the members the project's code calls.
 */
package com.almeza.piano.base.adapter.listener;

/**
 * Asked for the next page when the load-more footer comes into view. isReload is true when the
 * user tapped the "load failed" footer to try the same page again.
 * <p>
 * The project's screens implement this under two method names (onLoadMore and loadMore), so both
 * are here: the adapter calls onLoadMore, which hands on to loadMore unless it is overridden.
 * Lambdas go through {@link LoadMoreCallback}.
 */
public interface LoadMoreListener {

    default void onLoadMore(boolean isReload) {
        loadMore(isReload);
    }

    default void loadMore(boolean isReload) {
    }
}
