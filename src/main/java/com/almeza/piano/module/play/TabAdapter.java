/*
 * Renders a horizontal strip of category tabs from TabBean items, styling each one by its selected
 * flag. The selected tab gets an underline drawable, full colour, larger text and no top margin.
 * Unselected tabs are faded, smaller and pushed down 2dp. Callers change the selection by updating
 * the beans and refreshing the adapter, as PlayAdapter.selectTab does.
 */
package com.almeza.piano.module.play;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.TabBean;
import com.almeza.piano.utils.DisplayUtils;

/**
 * 上滑固定tab
 */

public class TabAdapter extends CommonBaseAdapter<TabBean> {

  /**
   * Decides which side gets the 24dp gap between tabs: the left side when true, the right side
   * otherwise.
   */
  private final boolean alignLeft;

  public TabAdapter(Context context,boolean alignLeft) {
    super(context, null, false);
    this.alignLeft = alignLeft;
  }

  @Override
  protected int getLayoutId() {
    return 2131493280;
  }

  @Override
  protected void convert(ViewHolder holder, final TabBean bean, final int position) {
    TextView tvTab = (TextView) holder.getView(R.id.tv_tab_name);
    // The cast assumes tv_tab_name is the row's root view, because only direct children of a
    // RecyclerView carry RecyclerView.LayoutParams.
    ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) tvTab.getLayoutParams();
    if (alignLeft){
      params.leftMargin = DisplayUtils.dp2px(24.0F);
    } else {
      params.rightMargin = DisplayUtils.dp2px(24.0F);
    }
    tvTab.setText(bean.getCategoryName());
    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), 2131231021, null);
    // setCompoundDrawables uses the drawable's bounds as given, so they must be set first. If the
    // drawable is null, the selected tab simply shows no underline.
    if (drawable != null) {
      //设置边界
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }
    tvTab.setCompoundDrawablePadding(DisplayUtils.dp2px(4.0F));
    if (bean.isSelected()){
      params.topMargin =  DisplayUtils.dp2px(0.0F);
      tvTab.setCompoundDrawables(null, null, null, drawable);
      tvTab.setTextColor(Color.parseColor("#DD8032"));
      tvTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(2131165976));
    } else {
      params.topMargin =  DisplayUtils.dp2px(2.0F);
      tvTab.setCompoundDrawables(null, null, null, null);
      tvTab.setTextColor(Color.parseColor("#66DD8032"));
      tvTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(2131165974));
    }
    // The margins were changed on the params object in place; setting it back requests a new
    // layout so the changes take effect.
    tvTab.setLayoutParams(params);
  }
}
