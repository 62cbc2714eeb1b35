/*
 * Binds "myself" entries to selectable rows. Each row shows the student name and a label that
 * appears only for the current account. A checkbox shows the bean's isSelect value. The divider
 * view is hidden on the last row.
 */
package com.almeza.piano.module.homework.adpter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.FocusPersonBean;

public class SelectMyselfAdapter extends CommonBaseAdapter<FocusPersonBean.MyselfBean> {

    public SelectMyselfAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select;
    }

    @Override
    protected void bindView(ViewHolder holder, FocusPersonBean.MyselfBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getStudentName());

        TextView tvCurrent = holder.getView(R.id.tv_current);
        if (bean.isCurrent()) {  //当前账户显示
            tvCurrent.setVisibility(View.VISIBLE);
        } else {
            tvCurrent.setVisibility(View.GONE);
        }

        View V = holder.getView(R.id.view);
        // The position equals size minus one only for the last item, so only the bottom row loses
        // its divider.
        if (getData().size()-1 ==position){
            V.setVisibility(View.GONE);
        }

        CheckBox imgBox = holder.getView(R.id.checkbox);
        // The checkbox state is set from the model on every bind rather than kept in the view.
        imgBox.setChecked(bean.isSelect());
    }
}
