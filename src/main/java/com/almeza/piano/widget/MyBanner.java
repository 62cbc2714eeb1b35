/*
 * Banner specialised to BannerBean items and HomeBannerAdapter. It keeps touch events away from
 * parent containers and ties automatic paging to window focus: start() when the window gains
 * focus, stop() when it loses it.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.almeza.piano.bean.BannerBean;
import com.almeza.piano.module.home.adapter.HomeBannerAdapter;
import com.youth.banner.Banner;

/**
 * @Desc banner
 */
public class MyBanner extends Banner<BannerBean, HomeBannerAdapter> {
    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called before every event, this asks the parent chain not to intercept, so a surrounding
        // scroller cannot take over a swipe aimed at the banner.
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 切回来 才开始滚动
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            start();
        }else {
            stop();
        }
    }

}
