/*
 * Draws one row of a season ranking for each SeasonRankBean. A row's backgrounds depend on whether
 * the bean is flagged as the footer, whether it belongs to the cached current user, and whether
 * its position is even or odd. Ranks 1 to 3 each get their own top icon. Every row loads the head
 * icon with a placeholder and, where present, a frame image, and the current user's own row is
 * marked after the nickname.
 */
package com.almeza.piano.module.rank;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.SeasonRankBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.UserCache;

public class RankAdapter extends CommonBaseAdapter<SeasonRankBean> {
    /**
     * Stays 0 when no user is cached or the cached id is 0, so the own-row checks then match only
     * beans whose userId is 0.
     */
    long myUserId;
    public RankAdapter(Context context) {
        super(context, null, false);
        UserBean userBean = UserCache.getUser();
        if (userBean != null&&userBean.getId()!=0L){
            myUserId = userBean.getId();
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.adapter_rank_item;
    }

    @Override
    protected void convert(ViewHolder holder, SeasonRankBean bean, int position) {
        // Both divider lines show only on the row flagged as footer and are hidden on every other
        // row, so a recycled view never keeps them.
        holder.getView(R.id.top_line).setVisibility(bean.isFooterView()?View.VISIBLE:View.GONE);
        holder.getView(R.id.bottom_line).setVisibility(bean.isFooterView()?View.VISIBLE:View.GONE);
        if (bean.isFooterView()){
            holder.setBackgroundRes(R.id.layout_rank_index,R.drawable.big_green_corner_12dp);
            // Footer rows alternate drawables by position parity: for example, position 4 gets
            // rank_bg and position 5 gets rank_bg2.
            if (position%2==0){
                holder.setBackgroundRes(R.id.layout_item,R.drawable.rank_bg);
            }else {
                holder.setBackgroundRes(R.id.layout_item,R.drawable.rank_bg2);
            }
        }else {
            holder.setBackgroundColor(R.id.layout_rank_index, Color.parseColor("#FFFFFF"));
            // The own-row highlight outranks the even/odd striping only on non-footer rows; a
            // footer row that belongs to the user keeps the drawable striping instead.
            if (myUserId==bean.getUserId()){
                holder.setBackgroundColor(R.id.layout_item,Color.parseColor("#FFEBB3"));
            }else {
                if (position%2==0){
                    holder.setBackgroundColor(R.id.layout_item,Color.parseColor("#FFF3DC"));
                }else {
                    holder.setBackgroundColor(R.id.layout_item,Color.parseColor("#FEF9EF"));
                }
            }
        }

        holder.setText(R.id.tv_rank_index,String.valueOf(bean.getRank()));
        ImageView centerIcon = (ImageView) holder.getView(R.id.img_center_icon);
        // Visibility and image are decided separately: any rank below 4 shows the icon, and ranks
        // 1, 2 and 3 each set their own image below.
        if (bean.getRank()<4){
            centerIcon.setVisibility(View.VISIBLE);
        }else {
            centerIcon.setVisibility(View.GONE);
        }
        if (bean.getRank()==1){
            centerIcon.setImageResource(R.mipmap.rank_top1);
        }
        if (bean.getRank()==2){
            centerIcon.setImageResource(R.mipmap.rank_top2);
        }
        if (bean.getRank()==3){
            centerIcon.setImageResource(R.mipmap.rank_top3);
        }
        ImageView imgHeader = (ImageView) holder.getView(R.id.img_header);
        GlideLoader.getInstance().loadWithPlaceholder(mContext, bean.getHeadIcon(),imgHeader, R.mipmap.ic_default_header);
        // The frame view is hidden explicitly when the bean has none, so a recycled row does not
        // show the previous row's frame.
        if (!TextUtils.isEmpty(bean.getHeadFrameIcon())){
            holder.getView(R.id.img_header_frame).setVisibility(View.VISIBLE);
            ImageView imgHeaderFrame = (ImageView) holder.getView(R.id.img_header_frame);
            GlideLoader.getInstance().loadImage(mContext, bean.getHeadFrameIcon(),imgHeaderFrame);
        }else {
            holder.getView(R.id.img_header_frame).setVisibility(View.GONE);
        }

        // Appends the suffix （我） to the nickname only when the row's userId equals myUserId.
        holder.setText(R.id.tv_nick_name,bean.getNickname()+ (myUserId==bean.getUserId()?"（我）":""));
        holder.setText(R.id.tv_score,bean.getScore());
    }
}
