package com.almeza.piano.bean;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

/**
 * The classroom web resources downloaded for offline use, kept in preferences as a serialized
 * object: each remote URL with the local file that answers it and its MIME type.
 */
@Getter
@Setter
public class OffLineWebBean implements Serializable {

    private ArrayList<Item> items;

    @Getter
    @Setter
    public static class Item implements Serializable {

        private String remoteUrl;
        private String path;
        private String mimeType;
    }
}
