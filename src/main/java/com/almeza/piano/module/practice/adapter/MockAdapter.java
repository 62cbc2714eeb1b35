/*
 * Binds mock exam rows with a title and a status icon chosen from the lock and pass flags.
 */
package com.almeza.piano.module.practice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MockBean;

public class MockAdapter extends CommonBaseAdapter<MockBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.item_mock;
    }

    public MockAdapter(Context context) {
        super(context, null,true);
    }

    @Override
    protected void convert(ViewHolder holder, MockBean bean, int position) {
        holder.setText(R.id.tv_mock_exam_title, bean.getExamName());

        // isLock 1 shows the lock overlay and lock icon; isLock 0 hides the overlay and picks the
        // icon from isPass: -1 lock, 0 not completed, 1 passed. Any other value of either flag
        // sets nothing, so a recycled row keeps its previous overlay and icon.
        switch (bean.getIsLock()) {
            case 0:
                holder.getView(R.id.rl_mock_lock).setVisibility(View.GONE);
                switch (bean.getIsPass()) {
                    case -1:
                        ((ImageView) holder.getView(R.id.iv_mock_tips)).setImageResource(R.mipmap.ic_mock_lock);
                        break;
                    case 0:
                        ((ImageView) holder.getView(R.id.iv_mock_tips)).setImageResource(R.mipmap.ic_mock_not_completed);
                        break;
                    case 1:
                        ((ImageView) holder.getView(R.id.iv_mock_tips)).setImageResource(R.mipmap.ic_mock_pass);
                        break;
                }
                break;

            case 1:
                holder.getView(R.id.rl_mock_lock).setVisibility(View.VISIBLE);
                ((ImageView) holder.getView(R.id.iv_mock_tips)).setImageResource(R.mipmap.ic_mock_lock);
                break;
        }
    }
}
