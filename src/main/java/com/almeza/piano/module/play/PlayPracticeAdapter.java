/*
 * Lists recently practised pieces, showing each MusicBean's formatted music name and its book
 * name, with a divider under every row but the last.
 */
package com.almeza.piano.module.play;

import android.content.Context;
import android.view.View;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.utils.GradeNameUtils;

/**
 * 最近练过的列表
 */

public class PlayPracticeAdapter extends CommonBaseAdapter<MusicBean> {

  public PlayPracticeAdapter(Context context) {
    super(context, null, false);
  }

  @Override
  protected int getLayoutId() {
    return 2131493267;
  }

  @Override
  protected void convert(ViewHolder holder, final MusicBean bean, final int position) {
    holder.setText(R.id.tv_music_name, GradeNameUtils.formatName(bean.getMusicName()));

    holder.setText(R.id.tv_book_name, bean.getBookName());

    // With three items, rows 0 and 1 show the divider and row 2 hides it.
    if (position < getItemCount() - 1){
      holder.setVisibility(R.id.view_line,View.VISIBLE);
    } else {
      holder.setVisibility(R.id.view_line,View.GONE);
    }
  }
}
