/*
 * Binds per-question-type rate entries into item_rate rows: type, total and right counts with a
 * unit suffix, and the right rate colored by isRed. Unlike TestResultAdapter it sets no row
 * background.
 */
package com.almeza.piano.module.exam.adapter;

import android.content.Context;
import android.graphics.Color;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.ExamResultBean;

public class TestResultDialogAdapter extends CommonBaseAdapter<ExamResultBean.RateBean> {


    public TestResultDialogAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_rate;
    }

    @Override
    protected void convert(ViewHolder baseViewHolder, ExamResultBean.RateBean rateBean, int position) {
        baseViewHolder.setText(R.id.txt_item_answer_type, rateBean.getQuestionType());
        baseViewHolder.setText(R.id.txt_item_answer_count, rateBean.getAllCount() + "题");
        baseViewHolder.setText(R.id.txt_item_answer_right, rateBean.getRightCount() + "题");
        baseViewHolder.setText(R.id.txt_item_answer_rate, rateBean.getRightRate());
        // Only isRed == 0 gives the first color; every other value gives the second.
        baseViewHolder.setTextColor(R.id.txt_item_answer_rate, Color.parseColor(rateBean.getIsRed() == 0 ? "#2ABC6F" : "#FF7240"));
    }
}
