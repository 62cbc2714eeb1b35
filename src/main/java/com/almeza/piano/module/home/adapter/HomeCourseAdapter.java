/*
 * Binds course package cards. Each card shows a title chosen by product type, the name, the price,
 * the description, an optional old price with a line sized to match it, an optional issue label
 * and an optional cover image. The hint view of the last card gets its own layout with margins.
 * The hint's original layout params are cached in a view tag, so a recycled view can be restored
 * after it has served as the last card.
 */
package com.almeza.piano.module.home.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.ComboBean;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.GlideLoader;

public class HomeCourseAdapter extends CommonBaseAdapter<ComboBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_course;
    }

    @Override
    protected void convert(ViewHolder holder, ComboBean s, int postion) {
        // Product type 31 picks the first title string; every other value picks the second.
        holder.setText(R.id.tv_title, s.getProductType() == 31 ? "体验套餐" : "年卡套餐");

        holder.setText(R.id.tv_content, s.getProductName());
        holder.setText(R.id.tv_price, formatPrice(s.getNewPrice()));

        holder.setText(R.id.tv_item, s.getProductDesc());

        // An old price of exactly 0 hides the whole old-price frame.
        holder.getView(R.id.fl_old_price).setVisibility(s.getOldPrice() != 0 ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_source_price, formatPrice(s.getOldPrice()) + s.getProductDesc());

        holder.setText(R.id.tv_issue,"第"+s.getIssue()+"期");
        // TextUtils.isEmpty treats null as empty, so a null or empty issue hides the label even
        // though its text was already set.
        holder.getView(R.id.tv_issue).setVisibility(!TextUtils.isEmpty(s.getIssue()) ? View.VISIBLE : View.GONE);

        View collect = holder.getView(R.id.collect);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DisplayUtils.dp2px(R.dimen.dp_2);

        // UNSPECIFIED specs let the old-price frame report its natural width. The collect line is
        // then given that width so it spans the old price, whether or not the frame is visible.
        int wm = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int hm = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);

        holder.getView(R.id.fl_old_price).measure(wm,hm);

        layoutParams.width = holder.getView(R.id.fl_old_price).getMeasuredWidth();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        collect.setLayoutParams(layoutParams);

        if(!TextUtils.isEmpty(s.getPicUrl())){
            GlideLoader.getInstance().loadImage(context,s.getPicUrl(),(ImageView) holder.getView(R.id.iv_course));
        }

        View hint = holder.getView(R.id.home_hint);
        // The first bind of each view stores the params the layout declared. This tag is the only
        // copy left once the last-item branch replaces them.
        if (hint.getTag(R.id.home_hint) == null) {
            hint.setTag(R.id.home_hint, hint.getLayoutParams());
        }
        // Only the final position gets full-width params with the dp_20 margins. The else branch
        // restores the cached params, so a recycled former last card does not keep those margins.
        if (datas.size()> 0 && postion == datas.size() - 1){
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.bottomMargin = DisplayUtils.dp2px(R.dimen.dp_20);
            rlp.leftMargin = DisplayUtils.dp2px(R.dimen.dp_20);
            rlp.rightMargin = DisplayUtils.dp2px(R.dimen.dp_20);

            holder.getView(R.id.home_hint).setLayoutParams(rlp);
        } else if (hint.getTag(R.id.home_hint) != null) {
            hint.setLayoutParams((ViewGroup.LayoutParams) hint.getTag(R.id.home_hint));
        }

    }

    /**
     * Drops the decimal part only when the value is whole, within 1e-10. For example, 99.0 gives a
     * fraction of 0 and prints "99", while 99.5 gives 0.5 and prints "99.5". A value just below a
     * whole number has a fraction near 1 and prints in full.
     */
    public static String formatPrice(double price) {
        // 检查是否为整数，考虑浮点数的精度问题
        if (price - Math.floor(price) < 1e-10) {
            return String.valueOf((int) price);
        } else {
            return String.valueOf(price);
        }
    }

    /**
     * Can be created only by subclasses or by code in the same package; the base adapter receives
     * null for both the context and the data.
     */
    protected HomeCourseAdapter() {
        super(null, null, false);
    }
}
