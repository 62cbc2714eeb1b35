/*
 * Receives the list of BookBean items once a book load delivers them.
 */
package com.almeza.piano.module.book;

import com.almeza.piano.bean.BookBean;

import java.util.List;

public interface BookListCallback {
    void onBooksLoaded(List<BookBean> books);
}
