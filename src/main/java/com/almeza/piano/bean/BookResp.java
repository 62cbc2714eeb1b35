/*
 * Groups two separate BookBean lists, bookList and otherBookList, with Lombok accessors.
 */
package com.almeza.piano.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BookResp {

    private List<BookBean> bookList;

    private List<BookBean> otherBookList;

}
