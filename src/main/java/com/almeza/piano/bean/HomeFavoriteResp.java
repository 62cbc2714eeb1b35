/*
 * Carries a list of BookBean entries and an integer status through hand-written getters and
 * setters; setBookList stores the given list reference without copying it.
 */
package com.almeza.piano.bean;

import java.util.List;

public class HomeFavoriteResp {
    private List<BookBean> bookList;
    private int status;

    public List<BookBean> getBookList() {
        return bookList;
    }

    public int getStatus() {
        return status;
    }

    public void setBookList(List<BookBean> reposList) {
        this.bookList = reposList;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
