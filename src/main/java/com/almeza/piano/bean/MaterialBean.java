package com.almeza.piano.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A cover card on the practice page, built on the client from a series or a favourite book.
 * sourceType is the category id the card came from, 102 for the user's own favourites.
 */
@Getter
@Setter
public class MaterialBean {

    private long id;
    private String name;
    private String coverUrl;
    private int sourceType;
}
