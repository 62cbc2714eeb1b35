/*
 * Adds a left inset to the first item and a right inset to the last item of a list, skipping
 * either when that position is a footer view. The parent's adapter must be non-null and a
 * BaseAdapter; count holds the last index, so with 5 items position 4 gets the right inset.
 */
package com.almeza.piano.module.practice.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.base.BaseAdapter;
import com.almeza.piano.utils.DisplayUtils;

import java.util.Objects;

public class FavItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = Objects.requireNonNull(parent.getAdapter()).getItemCount() - 1;
        if (position == 0 && !((BaseAdapter)parent.getAdapter()).isFooterView(position)) {
            outRect.left = DisplayUtils.getDimenPixelSize(R.dimen.dp_15);
        }

        if (position == count && !((BaseAdapter)parent.getAdapter()).isFooterView(position)) {
            outRect.right = DisplayUtils.getDimenPixelSize(R.dimen.dp_8);
        }

    }
}
