/*
 * Callback interface that receives a list of CategoryInfo entries to show.
 */
package com.almeza.piano.module.practice;

import com.almeza.piano.bean.CategoryInfo;

import java.util.List;

public interface CategoryCallback {
    void showCategories(List<CategoryInfo> class_categories);
}
