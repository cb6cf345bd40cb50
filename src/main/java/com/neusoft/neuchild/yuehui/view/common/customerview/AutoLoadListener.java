/*
 * Scroll listener that calls onBottom when scrolling stops with the last item visible; subclasses
 * supply the loading.
 */
package com.neusoft.neuchild.yuehui.view.common.customerview;

import android.widget.AbsListView;

/**
 * 滚动到底部时调用onBottom()加载更多
 */
public abstract class AutoLoadListener implements AbsListView.OnScrollListener {

    public abstract void onBottom();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动且最后一项可见
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            onBottom();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
