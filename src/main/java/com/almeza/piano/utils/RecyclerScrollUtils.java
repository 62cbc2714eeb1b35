/*
 * Brings an adapter position into view in a RecyclerView: it jumps when the position lies below
 * the visible rows and smooth-scrolls the row to the top when it is already visible.
 */
package com.almeza.piano.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScrollUtils {

    public static void scrollToItem(RecyclerView recyclerView, int position) {
        int visibleCount = recyclerView.getChildCount();
        if (visibleCount==0)return;
        int first = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int last = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(visibleCount - 1));
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION){
            return;
        }
        // A target past the last visible row is jumped to the top only with a LinearLayoutManager;
        // other layout managers do nothing.
        if (position > last){
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            }
            return;
        }
        // Converts the position to a child index; for example, first 10 and position 12 give child
        // 2. A target above the first visible row becomes negative and is ignored.
        position -= first;
        if (position <0 || position >= visibleCount) return;
        View targetView = recyclerView.getChildAt(position);
        if (targetView == null) return;
        //计算view到当前视图顶部的距离（top），最终smoothScrollBy(0, top)
        recyclerView.smoothScrollBy(0,targetView.getTop());
    }
}
