/*
 * Adds a gap of spacing pixels below each item except the last, and paints shelfBitmap into that
 * gap under every third attached child, across the parent's padded width. Offsets and drawing use
 * the same spacing value, so the band ends at the bottom of the gap.
 */
package com.almeza.piano.module.favorite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.AppContextHolder;

import java.util.Objects;

public class ShelfDecoration extends RecyclerView.ItemDecoration {
    private Bitmap shelfBitmap;
    private Paint paint;
    private int spacing;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // A detached view reports NO_POSITION (-1), which matches only when the adapter is empty;
        // requireNonNull throws if no adapter is set.
        if (position == Objects.requireNonNull(parent.getAdapter()).getItemCount() - 1) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = spacing;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // index counts children currently attached, not adapter positions, and stops before the
        // last child, so which items get a shelf shifts as the list scrolls.
        for (int index = 0; index < childCount - 1; index++) {
            // the shelf image is drawn below every third child
            if (index % 3 == 0 && shelfBitmap != null) {
                View child = parent.getChildAt(index);
                int bottom = child.getBottom();
                Rect rect = new Rect(left, bottom + AppContextHolder.getAppContext().getResources().getDimensionPixelSize(2131165711), right, bottom + spacing);
                c.drawBitmap(shelfBitmap, null, rect, paint);
            }
        }
    }
}
