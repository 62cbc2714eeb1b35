/*
 * Binds each homework item to a row showing the song, a practice-mode label, phrase and hand text,
 * a selected or unselected look, an optional separator and an optional status badge. Because rows
 * are recycled, every branch sets visibility, background and text for both variants, so no state
 * from a previous item leaks into the row.
 */
package com.almeza.piano.module.practice.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.WorkBean;

public class WorkDetailAdapter extends CommonBaseAdapter<WorkBean> {
	@Override
	protected int getLayoutId() {
		return R.layout.item_work_detail;
	}

	protected WorkDetailAdapter() {
		super(null, null, false);
	}

	@Override
	protected void convert(ViewHolder holder, WorkBean item, int position) {
		// The song name is set unconditionally, before any branch.
		holder.setText(R.id.tv_song_name, item.getMusicName());

		String selectTitle;

		// Type 1 uses the tv_all label and hides tv_single; all other types use tv_single, so
		// exactly one of the two is visible per row.
		if (item.getHomeworkType() == 1) {
			holder.setVisibility(R.id.tv_all, View.VISIBLE);
			holder.setVisibility(R.id.tv_single, View.GONE);
			holder.setText(R.id.tv_all, "");
		} else {
			// Type 0 and every other non-1 type each choose their own title for tv_single.
			if (item.getHomeworkType() == 0) {
				selectTitle = "";
			} else {
				selectTitle = "";
			}
			holder.setVisibility(R.id.tv_all, View.GONE);
			holder.setVisibility(R.id.tv_single, View.VISIBLE);
			holder.setText(R.id.tv_single, selectTitle);
		}
		holder.setText(R.id.tv_phrase, item.getPhraseTypeTxt());
		// Hand type 1 picks the first label; any other value picks the second.
		holder.setText(R.id.tv_hand, item.getHandType() == 1 ? "" : "");

		TextView tvAll = holder.getView(R.id.tv_all);

		// Selection shows the divider and the highlight background on both labels; the arrow icon
		// on tv_all is only swapped for type 1, since that label is hidden otherwise.
		if (item.isSelected()) {
			holder.setVisibility(R.id.divider_item, View.VISIBLE);
			if (item.getHomeworkType() == 1) {
				Drawable icon_up_back = context.getResources().getDrawable(R.drawable.practice_icon_split_up_highlight);
				// setCompoundDrawables needs explicit bounds, so the drawable is sized to its own
				// minimum width and height before it is attached.
				icon_up_back.setBounds(
						0,
						0,
						icon_up_back.getMinimumWidth(),
						icon_up_back.getMinimumHeight()
				);
				tvAll.setCompoundDrawables(icon_up_back, null, null, null);
				tvAll.setTextColor(Color.parseColor(""));
			}

			holder.setBackgroundResource(R.id.tv_all, R.drawable.shape_work_detail_highlight);
			holder.setBackgroundResource(R.id.tv_single, R.drawable.shape_work_detail_highlight);
			holder.setTextColor(R.id.tv_single, Color.parseColor(""));
		} else {
			holder.setVisibility(R.id.divider_item, View.GONE);
			if (item.getHomeworkType() == 1) {
				Drawable icon_down_back = context.getResources().getDrawable(R.drawable.practice_icon_split_down);
				icon_down_back.setBounds(
						0,
						0,
						icon_down_back.getMinimumWidth(),
						icon_down_back.getMinimumHeight()
				);
				tvAll.setCompoundDrawables(icon_down_back, null, null, null);
				tvAll.setTextColor(Color.parseColor(""));
			}
			holder.setBackgroundResource(R.id.tv_all, R.drawable.shape_work_detail);
			holder.setBackgroundResource(R.id.tv_single, R.drawable.shape_work_detail);
			holder.setTextColor(R.id.tv_single, Color.parseColor(""));
		}

		if (item.isShowSeparator()) {
			holder.setVisibility(R.id.fl_separator, View.VISIBLE);
		} else {
			holder.setVisibility(R.id.fl_separator, View.GONE);
		}

		// Statuses 0 and 1 never show the badge.
		if (item.getHomeworkStatus() == 0
				|| item.getHomeworkStatus() == 1) {
			holder.setVisibility(R.id.fl_my_team, View.GONE);
		} else {
			String statusMsg;
			switch (item.getHomeworkStatus()) {
				case 2:
					statusMsg = "";
					break;
				case 3:
					statusMsg = "";
					break;
				case 4:
					statusMsg = "";
					break;
				default:
					statusMsg = "";
					break;
			}
			// For other statuses the badge appears only when the chosen message is non-empty, and
			// the red dot is decided only in that case; otherwise the whole badge group, dot
			// included, is hidden.
			if (!TextUtils.isEmpty(statusMsg)) {
				holder.setVisibility(R.id.fl_my_team, View.VISIBLE);
				holder.setText(R.id.tv_my_team, statusMsg);

				if (item.getRedStatus() == 1) {
					holder.setVisibility(R.id.view_red_point, View.VISIBLE);
				} else {
					holder.setVisibility(R.id.view_red_point, View.GONE);
				}
			} else {
				holder.setVisibility(R.id.fl_my_team, View.GONE);
			}
		}

	}
}
