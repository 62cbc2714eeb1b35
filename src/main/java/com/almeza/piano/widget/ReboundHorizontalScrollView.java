/*
 * Adds a rubber-band pull to a horizontal scroller whose single child is taken from XML inflation.
 * A drag that starts at the left or right scroll edge moves the child by half the finger distance,
 * and release slides it back. If the pull exceeded 30% of the view width, the listener is told
 * which side was pulled. onLayout records the child's resting rect, and dispatchTouchEvent uses it
 * to offset and restore the child. Every event is still passed to the normal scrolling.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class ReboundHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = ReboundHorizontalScrollView.class.getSimpleName();

    // 实际的内容(即唯一的孩子）
    private View contentView;
    // 事件的上一个触点（x坐标）
    private float downX;
    // 内容拖动的偏移量
    private int offsetX = 0;
    // contentView的原始布局位置
    private Rect contentRect = new Rect();
    // 初始状态是否位于最左边(左边的x坐标是否为0）
    private boolean atStartEdge = false;
    // 初始状态是否在最右边（最后一个孩子都已经展示完整)
    private boolean atEndEdge = false;
    // 是否在拖动(非滑动）
    private boolean dragging = false;
    // 是否正在往左边拉
    private boolean pullingStart = false;
    // 是否正在往右边拉
    private boolean pullingEnd = false;

    private OnReboundListener listener;

    public ReboundHorizontalScrollView(Context context) {
        super(context);
    }

    public ReboundHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 是否到了屏幕最右边（即让position处于图标可全部展示的最后一张图片）
    private boolean isAtRightEdge() {
        // For example, content 1000 wide, view 400 wide and scrollX 600 gives 1000 <= 1000, which
        // counts as at the right edge.
        return contentView.getWidth() <= getWidth() + getScrollX();
    }

    // 是否到了屏幕最左边（即让position处于第一张图标)
    private boolean isAtLeftEdge() {
        return getScrollX() == 0 || contentView.getWidth() < getWidth() + getScrollX();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 当前的控件是没有内容时（即作为占位控件）不能使用反弹效果，只用滑动代替
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        // The edge flags are sampled on ACTION_DOWN, so a pull only starts if the gesture began at
        // an edge or reached one during a normal scroll.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                atStartEdge = isAtLeftEdge();
                atEndEdge = isAtRightEdge();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:

                // 正常滑动条的事件，可以继续进行，不用拦截
                if (!atEndEdge && !atStartEdge) {

                    // While scrolling normally, the reference point and edge flags are refreshed
                    // on every move. When an edge is reached, the pull distance is measured from
                    // that point, not from the original touch.
                    downX = ev.getX();
                    atStartEdge = isAtLeftEdge();
                    atEndEdge = isAtRightEdge();
                    pullingStart = false;
                    pullingEnd = false;
                    break;
                }

                // 移动的距离大于0说明手指向右滑动
                int moveX = (int) (ev.getX() - downX);

                // 是否正在在最左或者在最右执行滑动事件
                boolean isScrolling = (atEndEdge && moveX < 0) || (atStartEdge && moveX > 0) || (atEndEdge && atStartEdge);
                if (isScrolling) {
                    // The half factor gives resistance. A finger moving 200 px right from the
                    // start edge shifts the child by 100 px from its recorded rect.
                    offsetX = (int) (moveX * 0.5f);
                    contentView.layout(contentRect.left + offsetX, contentRect.top, contentRect.right + offsetX, contentRect.bottom);
                    dragging = true;

                    if (atEndEdge && !atStartEdge) {
                        pullingEnd = true;
                    }

                    if (atStartEdge && !atEndEdge) {
                        pullingStart = true;
                    }

                    if (atStartEdge && atStartEdge) {
                        if (offsetX > 0) {
                            pullingStart = true;
                        } else {
                            pullingEnd = true;
                        }

                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // 使用动画恢复原来的位置
                    TranslateAnimation animation = new TranslateAnimation(contentView.getLeft(), contentRect.left, 0, 0);
                    animation.setDuration(300);
                    contentView.startAnimation(animation);
                    contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);

                    // With a 400 px wide view, an offset of 150 gives 0.375 and fires
                    // onStartRebound, while 100 gives 0.25 and does not. The end side checks the
                    // same ratio on a negative offset.
                    float p = ((float) offsetX / getWidth());
                    if (pullingStart && p > 0.3) {
                        // A cancelled gesture restores the position but never notifies the
                        // listener.
                        if (listener != null && ev.getAction() == MotionEvent.ACTION_UP) {
                            listener.onStartRebound();
                        }
                    }

                    if (pullingEnd && offsetX < 0 && Math.abs(((float) offsetX / getWidth())) > 0.3) {
                        if (listener != null && ev.getAction() == MotionEvent.ACTION_UP) {
                            listener.onEndRebound();
                        }
                    }

                    // State is cleared only after a drag. The next ACTION_DOWN resamples the edges
                    // anyway.
                    atStartEdge = false;
                    atEndEdge = false;
                    dragging = false;
                    pullingStart = false;
                    pullingEnd = false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        // 只能有一个子控件
        if (getChildCount() > 0) {
            // Only the first child gets the rebound. Without an inflated child, contentView stays
            // null and touches fall through to plain scrolling.
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }

        // This runs after each layout pass, so the resting position tracks size changes. Drag
        // offsets are always applied to this rect, not to the child's current position.
        contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }

    public void setOnReboundListener(OnReboundListener listener) {
        this.listener = listener;
    }

    public interface OnReboundListener {
        void onStartRebound();

        void onEndRebound();
    }
}
