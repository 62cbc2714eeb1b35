/*
 * Renders each feedback question option as a text tag. The tag's background and text colour follow
 * the bean's checked flag. Selection lives only in the beans: the adapter reads isCheck, so
 * changing a selection means updating the bean and re-binding the item.
 */
package com.almeza.piano.module.feedback.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.FeedBackQTBean;

public class QuestionTypeAdapter extends CommonBaseAdapter<FeedBackQTBean> {
    public QuestionTypeAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_qtype;
    }

    @Override
    protected void convert(ViewHolder holder, FeedBackQTBean feedBackQTBean, int postion) {
        TextView textView = (TextView) holder.getView(R.id.tv_question_type);

        textView.setText(feedBackQTBean.getFeedbackOption());
        // The background and the colour are set in both the checked and unchecked cases, so a
        // recycled view never keeps the previous item's selected look.
        textView.setBackground(ContextCompat.getDrawable(context,feedBackQTBean.isCheck() ? R.drawable.shape_fc5455_2_fc5455 : R.drawable.shape_white_3_d2dbe6));
        textView.setTextColor(ContextCompat.getColor(context,feedBackQTBean.isCheck() ? R.color.white : R.color.cool_black));
    }
}
