/*
 * Lists plain tip strings, one per row, each set as the text of the tip view in the internet check
 * layout.
 */
package com.almeza.piano.module.practice.adapter;

import android.content.Context;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;

public class InternetCheckAdapter extends CommonBaseAdapter<String> {

    @Override
    protected int getLayoutId() {
        return R.layout.item_internet_check;
    }

    public InternetCheckAdapter(Context context) {
        super(context, null,true);
    }

    @Override
    protected void convert(ViewHolder holder, String bean, int position) {
        holder.setText(R.id.item_tips, bean);
    }
}
