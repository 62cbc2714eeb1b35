/*
 * Binds music entries to list rows and restyles the selected entry with a play marker, a different
 * icon, background and text colours. The second line shows either the book name or, in former-page
 * mode, the original book page number. Row height depends on whether that line is shown. Both
 * song-list tabs use this adapter, and only MusicSongsTab turns on former-page mode.
 */
package com.almeza.piano.module.book.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.utils.DisplayUtils;

public class MoreMusicSongsAdapter extends CommonBaseAdapter<MusicBean> {

    /**
     * When true, the second line shows the entry's original page number instead of its book name.
     */
    private final boolean showFormerPage;

    public MoreMusicSongsAdapter(Context context) {
        this(context, false);
    }

    public MoreMusicSongsAdapter(Context context, boolean showFormerPage) {
        super(context, null, false);
        this.showFormerPage = showFormerPage;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.item_more_page_music;
    }
    @Override
    protected void bindItem(ViewHolder holder, final MusicBean t, final int i) {
        holder.setText(R.id.t_music_name, t.getMusicName());
        holder.setVisibility(R.id.img_on_play, t.isSelect() ? View.VISIBLE : View.GONE);
        ImageView icon = holder.getView(R.id.img_music_icon);
        icon.setBackgroundResource(t.isSelect() ? R.mipmap.book_play : R.mipmap.book_list);
        RelativeLayout parent = holder.getView(R.id.rl_more_music_parent);
        if(t.isSelect()){
            parent.setBackgroundResource(R.drawable.item_bg_selected);
        } else{
            parent.setBackgroundResource(2131099713);
        }
        holder.setTextColor(R.id.t_music_name, ContextCompat.getColor(context, t.isSelect() ? R.color.c_book_detail_selected : R.color.c_book_detail));

        boolean showBookName = true;
        // In former-page mode, a page number of 0 hides the second line entirely. For example,
        // page 12 shows a page line, while page 0 shows no second line.
        if(showFormerPage){
            if(t.getFormerPageNo() != 0){
                holder.setText(R.id.t_book_name, "原书页码：第" + t.getFormerPageNo() + "页");
            } else{
                showBookName = false;
            }
        } else {
            holder.setText(R.id.t_book_name, t.getBookName());
        }
        if(showBookName){
            holder.setTextColor(R.id.t_book_name, ContextCompat.getColor(context, t.isSelect() ? R.color.c_more_page_bookname_selected : R.color.c_more_page_bookname));
        }
        holder.setVisibility(R.id.t_book_name, showBookName ? View.VISIBLE : View.GONE);
        View itemView = holder.getItemView();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();

        // Rows are 63dp with the second line and 50dp without. The height is written on every bind
        // because a recycled row may still have the other height.
        int height = showBookName ? DisplayUtils.dp2px(63.0F) : DisplayUtils.dp2px(50.0F);
        if(params == null){
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else{
            params.height = height;
        }
        // Only the first row gets the top margin. Other rows reset it to 0 so recycled views lose
        // any margin they had.
        if(i == 0){
            params.topMargin = (int) context.getResources().getDimension(R.dimen.px_5);
        } else{
            params.topMargin = 0;
        }
        itemView.setLayoutParams(params);
    }
}
