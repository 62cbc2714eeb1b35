/*
 * Decides whether the list takes over a touch gesture. It tracks where the latest pointer went
 * down and, on each move, compares that pointer's travel with the touch slop along the axes the
 * layout manager can scroll. setScrollingTouchSlop keeps the local slop in step with the constant
 * passed to RecyclerView.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 该控件解决了水平和垂直方向共存时手势冲突问题
 * 当item滚动方向和RecyclerView滚动方向一致时则拦截事件
 * 否则不拦截，交给子item处理
 * 如果RecyclerView滚动方向为水平方向，水平方向上激活拦截，垂直不变，垂直方向同理
 */
public class BetterGesturesRecyclerView extends RecyclerView {
    private int downX;
    private int downY;
    /**
     * Starts as the scaled default touch slop and changes only through setScrollingTouchSlop.
     */
    private int touchSlop;
    private int pointerId;

    public BetterGesturesRecyclerView(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    public BetterGesturesRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public BetterGesturesRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    private void initTouchSlop() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A layout manager must be set before touches arrive, since its result is read here
        // without a null check.
        boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
        boolean canScrollVertically = getLayoutManager().canScrollVertically();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerId = e.getPointerId(0);
                // Adding 0.5 before the cast rounds non-negative coordinates to the nearest pixel.
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_POINTER_DOWN:
                int actionIndex = e.getActionIndex();
                // A newly added finger becomes the tracked pointer and resets the start point, so
                // later moves are measured from where that finger touched down.
                pointerId = e.getPointerId(actionIndex);
                downX = (int) (e.getX(actionIndex) + 0.5f);
                downY = (int) (e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);

            case MotionEvent.ACTION_MOVE:
                int index = e.findPointerIndex(pointerId);
                // When the tracked pointer is absent from this event, the move is not intercepted
                // and stays with the children.
                if (index < 0) {
                    return false;
                }

                int x = (int) (e.getX(index) + 0.5f);
                int y = (int) (e.getY(index) + 0.5f);
                // Once the list is already dragging, RecyclerView's own handling decides and the
                // slop test is not repeated.
                if (getScrollState() == SCROLL_STATE_DRAGGING) {
                    return super.onInterceptTouchEvent(e);
                }

                int dx = x - downX;
                int dy = y - downY;
                boolean startScroll = false;
                // Example on a horizontal list with slop 8: dx 30 and dy 10 passes, so the list
                // intercepts. dx 10 and dy 30 fails, so a vertically scrolling child keeps the
                // gesture.
                if (canScrollHorizontally && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startScroll = true;
                }

                if (canScrollVertically && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    startScroll = true;
                }

                // super runs only when startScroll is true, so RecyclerView can begin its own drag
                // only for movement along an axis it scrolls.
                return startScroll && super.onInterceptTouchEvent(e);
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Any other constant leaves touchSlop unchanged but is still passed to super.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = vc.getScaledPagingTouchSlop();
                break;
        }
        super.setScrollingTouchSlop(slopConstant);
    }
}
