// Stands in for com.example.library.banner.BannerLayout (a RecyclerView banner library, not served by Maven
// Central): a horizontal RecyclerView that snaps page by page and, when asked, moves to the next page every
// few seconds, wrapping round at the end.
package com.example.library.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Auto-play is a nextPage runnable that re-posts itself every four seconds. It acts only while
 * autoPlaying is set and the adapter has at least two items. It scrolls to the page after the
 * first fully visible one, or back to 0 past the last page or when none is fully visible. It is
 * removed on detach and posted again on attach.
 */
public class BannerLayout extends FrameLayout {
    private static final long AUTO_PLAY_INTERVAL = 4000;

    public interface OnBannerItemClickListener<T> {
        void onItemClick(T data);
    }

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager layoutManager;
    private boolean autoPlaying;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
            if (!autoPlaying || adapter == null || adapter.getItemCount() < 2) {
                return;
            }
            int current = layoutManager.findFirstCompletelyVisibleItemPosition();
            int next = current < 0 || current + 1 >= adapter.getItemCount() ? 0 : current + 1;
            mRecyclerView.smoothScrollToPosition(next);
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    /** Shows the adapter's items; autoPlaying starts paging by itself. */
    public void setAdapter(RecyclerView.Adapter<?> adapter, boolean autoPlaying) {
        mRecyclerView.setAdapter(adapter);
        setAutoPlaying(autoPlaying);
    }

    private void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        removeCallbacks(nextPage);
        if (autoPlaying && isAttachedToWindow()) {
            postDelayed(nextPage, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoPlaying(autoPlaying);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
