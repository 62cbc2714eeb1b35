/*
 * Binds each of the user's own child entries into the shared focus-person row: the name, a
 * "current" marker shown only when isCurrent is true, the latest-album text built by
 * FocusPersonAdapter.latestText, and a divider.
 */
package com.almeza.piano.module.record.adapter;

import android.content.Context;
import android.view.View;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.FocusPersonBean;

/**
 * The user's own children, shown like the followed students.
 */
public class FocusPersonMyselfAdapter extends CommonBaseAdapter<FocusPersonBean.MyselfBean> {

    public FocusPersonMyselfAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_focus_person;
    }

    @Override
    protected void convert(ViewHolder holder, FocusPersonBean.MyselfBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getStudentName());
        holder.getView(R.id.tv_current).setVisibility(bean.isCurrent() ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_content, FocusPersonAdapter.latestText(bean.getLatestAlbum()));
        // The divider is hidden only under the last row. With 3 items, position 2 hides it and
        // positions 0 and 1 show it.
        holder.getView(R.id.view).setVisibility(position == getData().size() - 1 ? View.GONE : View.VISIBLE);
    }
}
