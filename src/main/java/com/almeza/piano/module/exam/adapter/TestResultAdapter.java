/*
 * Lists per-question-type statistics from an exam result, one row per rate entry showing type,
 * total count, right count and right rate, each row colored and backed by its isRed flag.
 */
package com.almeza.piano.module.exam.adapter;

import android.content.Context;
import android.graphics.Color;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.ExamResultBean;

public class TestResultAdapter extends CommonBaseAdapter<ExamResultBean.RateBean> {


    public TestResultAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_test_result;
    }

    @Override
    protected void convert(ViewHolder baseViewHolder, ExamResultBean.RateBean rateBean, int position) {
        baseViewHolder.setText(R.id.txt_item_answer_type, rateBean.getQuestionType());
        // Counts get the 题 unit suffix appended, so a count of 12 displays as 12题.
        baseViewHolder.setText(R.id.txt_item_answer_count, rateBean.getAllCount() + "题");
        baseViewHolder.setText(R.id.txt_item_answer_right, rateBean.getRightCount() + "题");
        baseViewHolder.setText(R.id.txt_item_answer_rate, rateBean.getRightRate());
        // isRed == 0 picks the first color and the first background; any nonzero value picks the
        // second pair.
        baseViewHolder.setTextColor(R.id.txt_item_answer_rate, Color.parseColor(rateBean.getIsRed() == 0 ? "#2ABC6F" : "#FF7240"));
        baseViewHolder.setBackgroundRes(R.id.bkg_item_rate, rateBean.getIsRed() == 0 ? 2131624301 : 2131624298);
    }
}
