/*
 * Binds followed students to selectable rows. Each row shows the name, a current-account label and
 * a short preview of the latest album text. A divider is hidden on the last row, and a checkbox is
 * set from the bean's isSelect value. The preview falls back to a fixed "no status yet" message
 * when there is no album or its text is empty.
 */
package com.almeza.piano.module.homework.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.FocusPersonBean;

public class SelectStudentAdapter extends CommonBaseAdapter<FocusPersonBean.ConcernedListBean> {

    public SelectStudentAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select_student;
    }

    @Override
    protected void bindView(ViewHolder holder, FocusPersonBean.ConcernedListBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getStudentName());


        TextView tvCurrent = holder.getView(R.id.tv_current);
        if (bean.isCurrent()) {  //当前账户显示
            tvCurrent.setVisibility(View.VISIBLE);
        } else {
            tvCurrent.setVisibility(View.GONE);
        }

        TextView tvContent = holder.getView(R.id.tv_content);

        // A missing album and an empty album text lead to the same placeholder message.
        if (bean.getLatestAlbum() != null) {
            String text =  bean.getLatestAlbum().getText();
            if (TextUtils.isEmpty(text)){
                tvContent.setText("他还没有发表任何状态~");
            }else {
                // Text longer than 12 characters is cut to its first 12 plus "...". A 15-character
                // status shows 12 characters and then the ellipsis, while a status of exactly 12
                // characters is shown whole.
                if (text.length()>12){
                    tvContent.setText(text.substring(0,12)+"...");
                }else {
                    tvContent.setText(text);
                }

            }

        } else {
            tvContent.setText("他还没有发表任何状态~");
        }

        View V = holder.getView(R.id.view);
        // Only the last item hides its divider, which keeps a separator line off the bottom of the
        // list.
        if (getData().size()-1 ==position){
            V.setVisibility(View.GONE);
        }

        CheckBox imgBox = holder.getView(R.id.checkbox);
        imgBox.setChecked(bean.isSelect());
    }
}
