/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that reports when scrolling comes
 * to rest. Each time the state turns idle it calls onLoadMore if the final item is fully visible,
 * then always calls onScrollStopped. Subclasses provide both callbacks.
 */
package com.almeza.piano.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * recycler viw 滚动监听
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //获取布局管理器
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //SCROLL_STATE_IDLE = 0; 初始状态
        //SCROLL_STATE_DRAGGING = 1; 正在被外部拖拽,一般为用户正在用手指滚动
        //SCROLL_STATE_SETTLING = 2; 自动滚动开始、
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //加载更多
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                // With 20 items the check passes when position 19 is completely visible; with no
                // items both sides are -1, so onLoadMore also fires.
                onLoadMore();
            }
            onScrollStopped();
        }

    }

    /**
     * dy 垂直方向的移动
     * dx 水平方向的移动
     * */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    public abstract void onLoadMore();

    public abstract void onScrollStopped();
}
