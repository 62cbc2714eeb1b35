/*
 * Serializable book entry with Lombok getters and setters and two constructors, each of which sets
 * a different subset of fields.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BookBean implements Serializable {
    private String bookName;
    private int contain;
    private String coverUrl;
    private int hasFree;
    private long id;
    private int isFavorite;
    private int isRecentlyUse;
    private float score;
    private boolean isShelf;

    /**
     * Leaves id at 0; Lombok names this flag's accessors isShelf() and setShelf().
     */
    public BookBean(boolean isShelf) {
        this.isShelf = isShelf;
    }

    public BookBean(long id, int isFavorite) {
        this.id = id;
        this.isFavorite = isFavorite;
    }
}
