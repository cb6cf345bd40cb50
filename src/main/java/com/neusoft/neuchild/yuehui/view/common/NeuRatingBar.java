/*
 * A LinearLayout whose constructors each allocate an array for five star ImageViews. The array
 * slots are left null and no children are added to the layout.
 */
package com.neusoft.neuchild.yuehui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class NeuRatingBar extends LinearLayout {

    private ImageView[] mStar;

    public NeuRatingBar(Context context) {
        super(context);
        init();
    }

    public NeuRatingBar (Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public NeuRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mStar = new ImageView [5];
    }


}
