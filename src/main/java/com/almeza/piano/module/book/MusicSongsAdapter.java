/*
 * Lists songs by name, styling each MusicBean row by its select state: text colour, underline
 * visibility and status icon.
 */
package com.almeza.piano.module.book;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MusicBean;

public class MusicSongsAdapter extends CommonBaseAdapter<MusicBean> {

    protected MusicSongsAdapter() {
        super(null, null,false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_item_music_song_list;
    }

    @Override
    protected void convert(ViewHolder holder, MusicBean itemData, int position) {
        holder.setText(R.id.tv_music_name, itemData.getMusicName());
        // Selected rows get main_black_50 text, a visible v_line and ic_music_select. Unselected
        // rows get font_gray_999, v_line GONE so it takes no space, and ic_music_play.
        holder.setTextColor(R.id.tv_music_name, ContextCompat.getColor(mContext, !itemData.isSelect() ? R.color.font_gray_999 : R.color.main_black_50));
        holder.setVisibility(R.id.v_line, itemData.isSelect() ? View.VISIBLE : View.GONE);
        ((ImageView) holder.getView(R.id.iv_music_status)).setImageResource(itemData.isSelect() ? R.drawable.ic_music_select: R.drawable.ic_music_play);
    }
}
