package com.almeza.piano.module.record.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.FocusPersonBean;
import com.almeza.piano.bean.HomeGrowRecordBean;

/**
 * Students the user follows: name, a "current" mark on the one being shown, and the start of the
 * latest growth record.
 */
public class FocusPersonAdapter extends CommonBaseAdapter<FocusPersonBean.ConcernedListBean> {

    public FocusPersonAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_focus_person;
    }

    @Override
    protected void convert(ViewHolder holder, FocusPersonBean.ConcernedListBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getStudentName());
        holder.getView(R.id.tv_current).setVisibility(bean.isCurrent() ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_content, latestText(bean.getLatestAlbum()));
        holder.getView(R.id.view).setVisibility(position == getData().size() - 1 ? View.GONE : View.VISIBLE);
    }

    /** The latest record's text cut to 12 characters, or a hint when there is none. */
    static String latestText(HomeGrowRecordBean album) {
        String text = album == null ? null : album.getText();
        if (TextUtils.isEmpty(text)) {
            return "他还没有发表任何状态~";
        }
        return text.length() > 12 ? text.substring(0, 12) + "..." : text;
    }
}
