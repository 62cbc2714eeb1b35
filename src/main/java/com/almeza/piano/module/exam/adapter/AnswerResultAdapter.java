/*
 * Shows each question of a result list as a numbered cell, colored and backed by whether that
 * question was answered right.
 */
package com.almeza.piano.module.exam.adapter;

import android.content.Context;
import android.graphics.Color;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.TopicBean;

public class AnswerResultAdapter extends CommonBaseAdapter<TopicBean> {


    public AnswerResultAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_answer_result;
    }

    @Override
    protected void convert(ViewHolder baseViewHolder, TopicBean topicBean, int position) {
        // Zero-pads one-digit numbers: position 0 shows 01, position 8 shows 09 and position 9
        // shows 10.
        baseViewHolder.setText(R.id.text_topic_result, (position > 8 ? "" : "0") + (position + 1));
        // isRight == 1 picks the first color and background; any other value picks the other pair.
        baseViewHolder.setTextColor(R.id.text_topic_result, Color.parseColor(topicBean.getIsRight() == 1 ? "#2ABC6F" : "#FF7240"));
        baseViewHolder.setBackgroundRes(R.id.text_topic_result, topicBean.getIsRight() == 1 ? R.drawable.shape_ro4_114deg_4dp_2abc6f_2_4dp_6ceba5 : R.drawable.shape_ro4_114deg_ff7240_ff5336_8px_fdb1a1);
    }
}
