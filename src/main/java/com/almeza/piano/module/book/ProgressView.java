package com.almeza.piano.module.book;

/**
 * For views that reflect a loading state and the outcome of a favorite toggle.
 */
public interface ProgressView {
    void onLoading(boolean isLoading);

    /** A favorite toggle went through; the piece is now favored or not. */
    void showFavorite(boolean isFavorite);
}
