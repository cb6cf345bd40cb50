/*
 * GridView subclass that adds only the XML-inflation constructor.
 */
package com.neusoft.neuchild.yuehui.view.common.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 已购书籍网格
 */
public class BookShelfGridView extends GridView {

    public BookShelfGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
