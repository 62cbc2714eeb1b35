/*
 * Lists search history entries with a delete icon on each row. Tapping the icon asks the presenter
 * to remove that entry by id and reports the tap to analytics.
 */
package com.almeza.piano.module.search.adapter;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.SearchRecordBean;
import com.almeza.piano.module.search.SearchPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SearchVRecordAdapter extends CommonBaseAdapter<SearchRecordBean> {

    /**
     * Each row's delete click calls into this presenter, so it must be set before any delete icon
     * is tapped.
     */
    SearchPresenter presenter;
    protected SearchVRecordAdapter() {
        super(null, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_history;
    }

    @Override
    protected void convert(ViewHolder holder, SearchRecordBean s, int position) {
        holder.setText(2131297891, s.getSearchKey());
        // The listener captures this row's record, so the id it sends always matches the tapped
        // row.
        holder.setOnClickListener(R.id.iv_delete, v ->{
            presenter.deleteSearchHistory(s.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } );
    }
}
