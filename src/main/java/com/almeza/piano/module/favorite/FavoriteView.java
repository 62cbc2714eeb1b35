/*
 * Callbacks through which FavoritePresenter delivers loaded favorite songs and books.
 */
package com.almeza.piano.module.favorite;

import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.MusicBean;

import java.util.List;

public interface FavoriteView {
    void showSongs(List<MusicBean> data);

    void showBooks(List<BookBean> data);
}
