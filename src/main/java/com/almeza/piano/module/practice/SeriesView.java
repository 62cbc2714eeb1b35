/*
 * Callback interface that receives a list of SeriesBean items to show.
 */
package com.almeza.piano.module.practice;

import com.almeza.piano.bean.SeriesBean;

import java.util.List;

public interface SeriesView {
     void showSeries(List<SeriesBean> series);
}
