package com.almeza.piano.bean;

/**
 * One entry of the search history; id is the key used to delete it.
 */
public class SearchRecordBean {

    private int id;
    private String searchKey;

    public int getId() {
        return id;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
