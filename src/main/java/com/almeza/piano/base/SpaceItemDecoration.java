/*
 * Spaces out RecyclerView items: every layout gets bottom spacing, and grids also get left spacing
 * except in the first column.
 */
package com.almeza.piano.base;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            outRect.bottom = outRect.left = spacing;
            // When each item spans one column, position modulo span count is 0 only in the first
            // column; with 3 spans, positions 0, 3 and 6 lose the left gap, so the grid starts
            // flush with the edge.
            if (parent.getChildLayoutPosition(view) %
                    ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() == 0) {
                outRect.left = 0;
            }
        } else {
            outRect.bottom = spacing;
        }

    }
}
