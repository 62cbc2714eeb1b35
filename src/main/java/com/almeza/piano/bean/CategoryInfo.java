/*
 * Serializable category summary with only description, name and int id, the same fields as
 * CategoryBean minus the series list. The accessors neither copy nor check, so null strings and an
 * id of 0 pass through unchanged.
 */
package com.almeza.piano.bean;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
    private String categoryDesc;
    private String categoryName;
    private int id;

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getId() {
        return id;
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
}
