/*
 * Serializable category with a description, a name, an int id and an ArrayList of SeriesBean
 * entries. Its first three fields match CategoryInfo.
 */
package com.almeza.piano.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryBean implements Serializable {

    private String categoryDesc;
    private String categoryName;
    private int id;
    /**
     * Serialized with the category, so a non-empty list needs serializable elements. The getter
     * returns this same list object, so callers' edits change the bean.
     */
    private ArrayList<SeriesBean> seriesList;

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getId() {
        return id;
    }

    public ArrayList<SeriesBean> getSeriesList() {
        return seriesList;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSeriesList(ArrayList<SeriesBean> seriesList) {
        this.seriesList = seriesList;
    }
}
