/*
 * Lists string entries between a blank head row and a blank tail row, so each adapter position is
 * the data index plus one. A row's left margin, name styling, colour bar and result icon all come
 * from its StringBean. selectItem and setMarginsForPair reset every bean, rewrite one or two of
 * them and rebind the whole list. setResultAndProgress updates a single bean and rebinds only its
 * row. setHeadSpacerHeight changes both spacer heights and keeps the tail taller than the head by
 * a fixed dimension.
 */
package com.almeza.piano.module.koto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.bean.StringBean;
import com.almeza.piano.utils.DisplayUtils;

import java.util.ArrayList;

public class StringAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 视图类型常量
    private static final int TYPE_HEAD = 1;      // 头部空白
    private static final int TYPE_ITEM = 2;      // 正常条目
    private static final int TYPE_TAIL = 3;      // 尾部空白

    /**
     * The caller's list is stored as given, not copied. The adapter changes its beans in place,
     * and any other change to the list needs a notify call to show.
     */
    private final ArrayList<StringBean> stringBeans;
    private final Context context;
    /**
     * Spacer heights are in pixels and stay at 200 until setHeadSpacerHeight is called.
     */
    private int headSpacerHeight = 200;
    private int tailSpacerHeight = 200;

    public StringAdapter(Context context, ArrayList<StringBean> stringBeans) {
        this.context = context;
        this.stringBeans = stringBeans;
    }

    @Override
    public int getItemCount() {
        int size = stringBeans != null ? stringBeans.size() : 0;
        // Two extra positions hold the spacers. With five strings there are 7 positions, and data
        // occupies positions 1 to 5. A null list yields 2, so only the spacers show.
        return size + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEAD;
        // Position 0 is checked first. With an empty list, position 1 is the last one and becomes
        // the tail.
        if (position == getItemCount() - 1) return TYPE_TAIL;
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            // Drops the head offset: adapter position 3 reads bean 2.
            int dataIndex = position - 1;
            StringBean bean = stringBeans.get(dataIndex);
            if (bean == null) {
                return;
            }

            // 更新布局参数
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) vh.container.getLayoutParams();
            params.leftMargin =  bean.getLeftMargin();
            vh.container.setLayoutParams(params);

            vh.nameText.setText(String.valueOf(bean.getName()));
            // Type 1 gets one bar colour; every other type gets the other.
            if (bean.getType() == 1) {
                vh.colorBar.setBackgroundColor(0xFF67FEA4);
            } else {
                vh.colorBar.setBackgroundColor(0xFFD9ECC1);
            }
            // Result 3 hides the icon. Results 0, 1, 2, 4 and 5 each show their own image, and any
            // other value keeps the icon visible with the image it already had.
            if (bean.getResult() != 3) {
                vh.resultIcon.setVisibility(View.VISIBLE);
                switch (bean.getResult()) {
                    case 0:
                        vh.resultIcon.setImageResource(R.mipmap.up);
                        break;
                    case 1:
                        vh.resultIcon.setImageResource(R.mipmap.ic_low);
                        break;
                    case 2:
                        vh.resultIcon.setImageResource(R.mipmap.yes);
                        break;
                    case 4:
                        vh.resultIcon.setImageResource(R.mipmap.error);
                        break;
                    case 5:
                        vh.resultIcon.setImageResource(R.mipmap.warm);
                        break;
                }
            } else {
                vh.resultIcon.setVisibility(View.GONE);
            }
            // The selected and unselected styles each set both the background and the text colour,
            // so a recycled row never mixes the two.
            if (bean.isSelected()) {
                vh.nameText.setBackgroundResource(R.drawable.name_item_selected_bg);
                vh.nameText.setTextColor(0xFFA24E10);
            } else {
                vh.nameText.setBackgroundResource(R.drawable.name_item_nor_bg);
                vh.nameText.setTextColor(0xFF72BA72);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any unknown view type falls through to a normal item row.
        switch (viewType) {
            case TYPE_HEAD:
                return new SpacerViewHolder(createHeadSpacer());
            case TYPE_TAIL:
                return new SpacerViewHolder(createTailSpacer());
            case TYPE_ITEM:
            default:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_mini_string, parent, false));
        }
    }

    // 创建头部空白视图
    private View createHeadSpacer() {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headSpacerHeight);
        View spacer = new View(context);
        spacer.setLayoutParams(params);
        return spacer;
    }

    // 创建尾部空白视图
    private View createTailSpacer() {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, tailSpacerHeight);
        View spacer = new View(context);
        spacer.setLayoutParams(params);
        return spacer;
    }

    /**
     * The tail is the head height plus the dp_143 dimension in pixels. For example, a height of
     * 300 with that dimension at 429 px gives a tail of 729. Only the first and last positions are
     * notified.
     */
    public void setHeadSpacerHeight(int height) {
        headSpacerHeight = height;
        tailSpacerHeight = headSpacerHeight + DisplayUtils.getDimenPixelSize(R.dimen.dp_143);
        notifyItemChanged(0);
        notifyItemChanged(getItemCount() - 1);
    }

    // 重置所有选择状态
    private void resetSelection() {
        for (int i = 0; i < stringBeans.size(); i++) {
            stringBeans.get(i).setSelected(false);
            stringBeans.get(i).setLeftMargin(DisplayUtils.getDimenPixelSize(R.dimen.dp_14));
        }
    }

    /**
     * 根据位置选择当前播放弦
     * @param position 选择位置
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selectItem(int position) {
        resetSelection();

        stringBeans.get(position).setLeftMargin(DisplayUtils.getDimenPixelSize(R.dimen.dp_48));
        stringBeans.get(position).setSelected(true);
        notifyDataSetChanged();
    }
    @SuppressLint("NotifyDataSetChanged")
    public void setMarginsForPair(int mainPosition, int accompanimentPosition, int mainMargin, int accompanyMargin) {
        resetSelection();

        stringBeans.get(mainPosition).setLeftMargin(mainMargin);
        stringBeans.get(accompanimentPosition).setLeftMargin(accompanyMargin);
        notifyDataSetChanged();
    }

    /**
     * position is a data index, so the notified row is position plus one to skip the head. The
     * progress value is stored on the bean but not shown by onBindViewHolder.
     */
    public void setResultAndProgress(int position, int result, float pro) {
        stringBeans.get(position).setResult(result);
        stringBeans.get(position).setIndexProgress(pro);
        notifyItemChanged(position + 1); // 更新对应的 ViewHolder
    }

    // 头部/尾部ViewHolder
    static class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    // 正常条目ViewHolder
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView nameText;
        View colorBar;
        ImageView resultIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            container =  itemView.findViewById(R.id.container);
            nameText = itemView.findViewById(R.id.tv_name);
            colorBar = itemView.findViewById(R.id.line_bar);
            resultIcon = itemView.findViewById(R.id.iv_result);
        }
    }
}
