/*
 * Shows books as cover tiles. Each MaterialBean gets a rounded cover loaded by Glide, a name and
 * flags, and tapping a tile passes its bean and position to the item listener. Beans with a
 * positive id show their name and show a recommend flag only for source type 102. Other beans hide
 * the flag and may split their name across two lines.
 */
package com.almeza.piano.module.play;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.makeramen.roundedimageview.RoundedImageView;
import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MaterialBean;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 我的全部书籍
 */

public class PlayBookAdapter extends CommonBaseAdapter<MaterialBean> {

  public PlayBookAdapter(Context context) {
    super(context, null, false);
  }

  @Override
  protected int getLayoutId() {
    return 2131493266;
  }

  @Override
  protected void convert(ViewHolder holder, final MaterialBean bean, final int position) {
    RelativeLayout layout = (RelativeLayout) holder.getView(R.id.list_item);
    ViewUtils.setupView(layout);
    // The listener is set again on every bind, so a recycled row always reports the bean and
    // position it currently shows.
    layout.setOnClickListener(v -> {
      if (listener != null) {
        listener.onItemClick(holder, bean, position);
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    });

    RoundedImageView roundedImageView = (RoundedImageView) holder.getView(R.id.book_cover);
    if (context != null) {
      // The same image serves as placeholder and error image, so a missing or failed cover still
      // shows a tile.
      Glide.with(context)
        .load(bean.getCoverUrl())
        .transform(new RoundedCorners(DisplayUtils.getDimenPixelSize(2131165471)))
        .error(2131624176)
        .placeholder(2131624176)
        .into(roundedImageView);
    }
    if (bean.getId() > 0) {
      holder.setText(R.id.book_name, bean.getName());

      if (bean.getSourceType() != 102) {
        holder.setVisibility(R.id.recommend_flag, View.GONE);
      } else {
        holder.setVisibility(R.id.recommend_flag, View.VISIBLE);
      }

      holder.setVisibility(R.id.book_cover_mask, View.VISIBLE);
      holder.setVisibility(R.id.no_recommend_book_name, View.GONE);
    } else {
      holder.setVisibility(R.id.recommend_flag, View.GONE);
      // For these beans the mask is hidden for source type 102 and shown otherwise.
      if (bean.getSourceType() != 102) {
        holder.setVisibility(R.id.book_cover_mask, View.VISIBLE);
      } else {
        holder.setVisibility(R.id.book_cover_mask, View.GONE);
      }

      // A name such as "Part\nTwo" puts "Part" in book_name and "Two" in the second line.
      // Splitting with -1 keeps a trailing empty piece, so "Part\n" still yields two elements.
      if (bean.getName().contains("\n")) {
        String[] contents = bean.getName().split("\n", -1);
        holder.setText(R.id.book_name, contents[0]);
        holder.setVisibility(R.id.no_recommend_book_name, View.VISIBLE);
        holder.setText(R.id.no_recommend_book_name, contents[1]);
      } else {
        holder.setText(R.id.book_name, bean.getName());
        holder.setVisibility(R.id.no_recommend_book_name, View.GONE);
      }
    }
  }
}
