/*
 * Shows a list of categories, each row holding a nested grid of that category's series. On every
 * bind, convert turns the series into materials with toMaterials, using the category id as source
 * type, and gives them to a fresh grid adapter. Grid clicks go to the shared listener along with
 * the category id. Span count and listener are read at bind or click time, so changing them later
 * affects rows bound or clicked afterwards.
 */
package com.almeza.piano.module.play;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.CategoryBean;
import com.almeza.piano.bean.MaterialBean;
import com.almeza.piano.bean.SeriesBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends CommonBaseAdapter<CategoryBean> {

    private PlayAdapter.PlayActionListener listener;
    /**
     * Column count for each nested grid. It is read in convert, so a change only reaches rows
     * bound after it unless the list is redrawn.
     */
    private int spanCount = 3;

    public CategoryAdapter(Context context) {
        super(context, null, false);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    // Converts the series of a category into materials tagged with the category id as source type
    private ArrayList<MaterialBean> toMaterials(List<SeriesBean> beans, int type) {
        ArrayList<MaterialBean> list = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            SeriesBean seriesBean = beans.get(i);
            MaterialBean book = new MaterialBean();
            book.setSourceType(type);
            book.setId(seriesBean.getId());
            book.setName(seriesBean.getSeriesName());
            book.setCoverUrl(seriesBean.getCoverUrl());
            list.add(book);
        }
        return list;
    }

    public void setListener(PlayAdapter.PlayActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, CategoryBean categoryBean, int position) {
        // Only the first row hides its title; every other row shows the category name.
        if (position == 0) {
            holder.setVisibility(R.id.tv_title, View.GONE);
        } else {
            holder.setVisibility(R.id.tv_title, View.VISIBLE);
            holder.setText(R.id.tv_title, categoryBean.getCategoryName());
        }
        RecyclerView rv = (RecyclerView) holder.getView(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(mContext, spanCount, RecyclerView.VERTICAL, false));
        // A new inner adapter is made on each bind, so no items or click handler carry over to a
        // recycled row.
        PlayBookAdapter adapter = new PlayBookAdapter(mContext);
        ArrayList<SeriesBean> seriesList = categoryBean.getSeriesList();
        if (seriesList != null && seriesList.size() > 0) {
            adapter.setNewData(toMaterials(seriesList, categoryBean.getId()));
            adapter.setOnItemClickListener((ViewHolder holder1, MaterialBean pianoBook, int position1) -> {
                // The field is read at click time, so a listener set after binding still gets
                // clicks; with none set, the click is dropped.
                PlayAdapter.PlayActionListener listener = this.listener;
                if (listener != null) {
                    listener.onMaterialClicked(categoryBean.getId(), pianoBook);
                }
            });
        }
        // Set even when the category has no series, so a recycled row drops the last one's list.
        rv.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_category;
    }
}
