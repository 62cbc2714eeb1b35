package com.almeza.piano.module.book;

/**
 * For views that only need to reflect a loading state.
 */
public interface ProgressView {
    void onLoading(boolean isLoading);
}
