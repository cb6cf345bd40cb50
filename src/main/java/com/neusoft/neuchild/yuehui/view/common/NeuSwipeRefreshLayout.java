/*
 * SwipeRefreshLayout subclass with only the XML constructor, so it is made from layouts.
 */
package com.neusoft.neuchild.yuehui.view.common;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新
 */
public class NeuSwipeRefreshLayout extends SwipeRefreshLayout {

    public NeuSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
