/*
 * Lets the web content take a gesture inside a scrolling container until it over-scrolls, then
 * hands the gesture back. On touch down it finds the nearest ancestor that can scroll and asks it
 * not to intercept. When onOverScrolled reports a clamped axis, it allows interception again so
 * the parent can carry on the drag. The ancestor is cached in scrollParent after it is first
 * found.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.smtt.sdk.WebView;

/**
 * WebView that keeps its nearest scrollable parent from intercepting touches until it over-scrolls.
 *
 * @deprecated
 */
@Deprecated
public class ScrolledWebView extends WebView {
    // 最近的可滚动父控件
    private ViewParent scrollParent;

    public ScrolledWebView(Context context) {
        super(context);
    }

    public ScrolledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrolledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The search walks up from the given view, one level per call. Starting at depth 10, it checks
     * at most 11 ancestors and returns null past that or at a parent that is not a ViewGroup.
     */
    private ViewParent findScrollParent(View view, int depth) {
        ViewParent result = null;
        if (depth < 0)
            return result;

        ViewParent parent = view.getParent();
        if ((parent instanceof ViewGroup)) {
            View parentView = (View) parent;
            if ((!(this).isHorizontallyScrollable(parentView)) && (!(this).isVerticallyScrollable(parentView))) {
                result = findScrollParent(parentView, depth - 1);
            } else {
                result = parent;
            }
        }
        return result;
    }

    private boolean isHorizontallyScrollable(View view) {
        // Only the sign of the argument matters to canScrollHorizontally, so this asks whether the
        // view can move either way.
        return view.canScrollHorizontally(100) || view.canScrollHorizontally(-100);
    }

    private boolean isVerticallyScrollable(View view) {
        boolean finded = false;
        // Below API 21 this always reports false, so only horizontally scrollable ancestors are
        // found there.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        } else {
            if (view.canScrollVertically(100) || view.canScrollVertically(-100))
                finded = true;

            return finded;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN. A null result is not cached, so the search is repeated on each
        // new touch until a parent is found.
        if (event.getAction() == 0) {
            if (this.scrollParent == null) {
                this.scrollParent = findScrollParent(this, 10);
            }
            if (this.scrollParent != null) {
                this.scrollParent.requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Clamping on either axis means the content hit a scroll limit. Releasing the disallow
        // flag lets the parent intercept the rest of this gesture.
        if (clampedX || clampedY) {
            if (this.scrollParent == null) {
                this.scrollParent = findScrollParent(this, 10);
            }
            if (this.scrollParent != null) {
                this.scrollParent.requestDisallowInterceptTouchEvent(false);
            }
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
