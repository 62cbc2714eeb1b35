/*
 * Shows each MockBean as a single row holding its exam name, and marks the selected one only by
 * text color and background, chosen from the bean's select flag at bind time. A row's look
 * therefore changes only when the bean's flag changes and the row is bound again.
 */
package com.almeza.piano.module.practice.adapter;

import android.content.Context;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MockBean;

import java.util.List;

/**
 * 试卷列表适配器
 */
public class PapersAdapter extends CommonBaseAdapter<MockBean> {
    Context context;

    public PapersAdapter(Context context) {
        super(context, null, true);
        this.context = context;
    }

    @Override
    protected int getItemLayoutId() {
        return 2131493263;
    }

    @Override
    protected void convert(ViewHolder holder, MockBean bean, int position) {
        holder.setText(R.id.tv_mock_name, bean.getExamName());
        // Both branches set color and background, so a recycled row never keeps the other state's
        // styling.
        if (bean.isSelect()) {
            holder.setTextColor(R.id.tv_mock_name, context.getResources().getColor(2131099728));
            holder.getView(R.id.tv_mock_name).setBackgroundResource(2131231283);
        } else {
            holder.setTextColor(R.id.tv_mock_name, context.getResources().getColor(2131100150));
            holder.getView(R.id.tv_mock_name).setBackgroundResource(2131231253);
        }
    }

    @Override
    public List<com.almeza.piano.bean.MockBean> getData() {
        return super.getData();
    }
}
