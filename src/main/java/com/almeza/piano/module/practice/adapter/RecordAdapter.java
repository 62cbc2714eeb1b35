/*
 * Shows each MusicBean as a row with its formatted music name and book name, striping alternate
 * rows by position.
 */
package com.almeza.piano.module.practice.adapter;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.utils.GradeNameUtils;

public class RecordAdapter extends CommonBaseAdapter<MusicBean> {

    protected RecordAdapter() {
        super(null, null, false);
    }

    @Override
    protected int getItemLayoutId() {
        return 2131493271;
    }

    @Override
    protected void convert(ViewHolder holder, MusicBean musicBean, int position) {
        // Even positions (0, 2, 4 and so on) get the stripe background and odd ones color 0, which
        // is transparent; both are set so a recycled row does not keep the other stripe.
        if (position % 2 == 0) {
            holder.setBackgroundRes(R.id.ll_container, 2131231368);
        } else {
            holder.setBackgroundColor(R.id.ll_container, 0);
        }
        holder.setText(R.id.tv_name, GradeNameUtils.formatName(musicBean.getMusicName()));
        holder.setText(R.id.tv_bookName, musicBean.getBookName());
    }
}
