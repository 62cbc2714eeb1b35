/*
 * Binds membership benefit rows: a title, a note whose text size depends on whether it contains a
 * decimal point, and the button text, with a dashed divider above every row except the first.
 */
package com.almeza.piano.module.practice.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.UserBean;

public class MemberInfoListAdapter extends CommonBaseAdapter<UserBean.MemberInfoListBean> {
    /**
     * Shadows the base adapter's context field and is used to read the dimension resources.
     */
    Context context;

    public MemberInfoListAdapter(Context context) {
        super(context, null,false);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_member_info;
    }

    @Override
    protected void convert(ViewHolder holder, UserBean.MemberInfoListBean bean, int position) {
        // 虚线
        holder.getView(R.id.dash_view).setVisibility(position == 0?View.GONE:View.VISIBLE);
        // 名称
        holder.setText(R.id.tv_member_title, bean.getMusicLabelDesc());
        // 描述
        // 是否含有小数点
        TextView tvDesc=(TextView) holder.getView(R.id.tv_member_subtitle);
        // memberNote must not be null here. A note like 9.9 gets the 11dp size and one like 99
        // gets 16dp; getDimension returns pixels, hence COMPLEX_UNIT_PX.
        if (bean.getMemberNote().contains(".")){
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.dp_11));
        }else{
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.dp_16));
        }
        tvDesc.setText(bean.getMemberNote());

        // 按钮说明
        holder.setText(R.id.tv_check, bean.getButtonNote());
    }
}
