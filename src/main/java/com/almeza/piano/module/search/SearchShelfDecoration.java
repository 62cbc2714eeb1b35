/*
 * Decorates a RecyclerView backed by a BaseAdapter. getItemOffsets leaves an itemSpacing gap under
 * every item except the last and marked ones. onDraw fills part of that gap with dividerBitmap
 * under every third visible child that is not marked. Drawing happens only while dividerBitmap is
 * non-null.
 */
package com.almeza.piano.module.search;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.base.BaseAdapter;

import app.toast.AppContextHolder;

import java.util.Objects;

public class SearchShelfDecoration extends RecyclerView.ItemDecoration{

    private Bitmap dividerBitmap;
    private Paint dividerPaint;

    //分割线高度
    private int itemSpacing;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //获取 RecyclerView 中的 item 位置
        int itemPosition = parent.getChildAdapterPosition(view);

        //item 如果位置是最后一个或者含有特殊标识则不添加分割线
        if (itemPosition != Objects.requireNonNull(parent.getAdapter()).getItemCount()-1 &&
                !((BaseAdapter)parent.getAdapter()).isMarked(itemPosition)){//不为最后一个且当前item没有被标记
            outRect.bottom = itemSpacing;
        } else {
            // Zero offset for the final adapter item and for marked items, so no gap follows them.
            outRect.bottom = 0;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // The loop index is a visible-child index, so which rows get a divider depends on the
        // first child on screen. With 5 visible children, i runs 0 to 3 and only children 0 and 3
        // qualify.
        for (int i = 0; i < childCount - 1; i++) {
            if (i % 3 == 0) {
                View childView = parent.getChildAt(i);
                if (dividerBitmap != null && !((BaseAdapter) parent.getAdapter()).isMarked(parent.getChildAdapterPosition(childView))) {
                    int top = childView.getBottom();
                    int bottom = top + itemSpacing;
                    Rect rect = new Rect();
                    int Spacing = AppContextHolder.getAppContext().getResources().getDimensionPixelSize(R.dimen.space_5);
                    // The destination rect runs from space_5 below the child's bottom to
                    // itemSpacing below it, across the width inside the padding, and the bitmap is
                    // scaled to fill it.
                    rect.set(left, top + Spacing, right, bottom);
                    c.drawBitmap(dividerBitmap, null, rect, dividerPaint);
                }
            }
        }
    }
}
