/*
 * Callback pair through which MoreDataLoader hands delivered favourite books or recent music to a
 * tab.
 */
package com.almeza.piano.module.book.more;

import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.MusicBean;

import java.util.List;

public interface MoreDataListener {
    void onBooksLoaded(List<BookBean> bookList);
    void onMusicLoaded(List<MusicBean> musics);
}
