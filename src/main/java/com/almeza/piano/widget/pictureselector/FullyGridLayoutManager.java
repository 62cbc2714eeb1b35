/*
 * Grid layout manager that works out its own measured size from child measurements, so the
 * RecyclerView can be sized to its content. onMeasure walks every adapter position and calls
 * measureItem, which fills the shared two-slot itemSizes array with a child's margin-inclusive
 * width and height. onMeasure adds one of these dimensions each time a new row or column starts
 * and takes the other from the first item. On each axis, the measure mode compared at the end
 * decides whether the parent's size replaces the accumulated value.
 */
package com.almeza.piano.widget.pictureselector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Scratch buffer reused by every measureItem call. Slot 0 holds width plus horizontal margins
     * and slot 1 holds height plus vertical margins. If a measurement is skipped or fails, the
     * values from the previous call stay.
     */
    private int[] itemSizes;
    final RecyclerView.State state = new RecyclerView.State();

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        itemSizes = new int[2];
    }

    /**
     * Takes a child view from the recycler, measures it against the given specs minus this
     * manager's padding, writes its margin-inclusive size into sizes and hands the view back. A
     * position at or beyond getItemCount() leaves sizes untouched.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] sizes) {
        if (position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    sizes[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    sizes[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // Handing the view back puts it in the recycler's pool, so the layout pass can
                    // reuse it instead of creating another.
                    recycler.recycleView(view);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();

        // Example with span 3 and 7 items: i = 0, 3 and 6 each start a new line, so three item
        // extents are summed along the axis chosen by orientation, while the other axis keeps item
        // 0's extent.
        for(int i = 0; i < count; ++i) {
            this.measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, 0), View.MeasureSpec.makeMeasureSpec(i, 0), this.itemSizes);
            if (this.getOrientation() == 0) {
                if (i % span == 0) {
                    width += this.itemSizes[0];
                }
                if (i == 0) {
                    height = this.itemSizes[1];
                }
            } else {
                if (i % span == 0) {
                    height += this.itemSizes[1];
                }
                if (i == 0) {
                    width = this.itemSizes[0];
                }
            }
        }

        // For each axis, the mode from the incoming spec picks either the summed content size or
        // the size handed down by the parent.
        width = widthMode != 1073741824 ? width : widthSize;
        height = heightMode != 1073741824 ? height : heightSize;
        this.setMeasuredDimension(width, height);
    }
}
