/*
 * Holds the four toolbar views, looked up by fixed ids from either a root view or an activity, and
 * forwards image, text, visibility and click-listener settings to them. Both constructors do the
 * same lookups and differ only in what findViewById is called on.
 */
package com.neusoft.neuchild.yuehui.view.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.R;

/**
 * 工具栏
 */
public class Toolbar {

    private ImageView mLBtn;
    private TextView mLBtnName;
    private TextView mTitle;
    private TextView mRBtn;

    public Toolbar(View rootView) {
        // A null rootView throws the caught exception and leaves every field null. An id missing
        // from the layout just leaves that field null.
        try {
            mLBtn = (ImageView) rootView.findViewById(R.id.toolbar_left);
            mLBtnName = (TextView) rootView.findViewById(R.id.toolbar_left_name);
            mTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
            mRBtn = (TextView) rootView.findViewById(R.id.toolbar_right);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public Toolbar(Activity activity) {
        // Same lookups as the view constructor; a null activity leaves every field null.
        try {
            mLBtn = (ImageView) activity.findViewById(R.id.toolbar_left);
            mLBtnName = (TextView) activity.findViewById(R.id.toolbar_left_name);
            mTitle = (TextView) activity.findViewById(R.id.toolbar_title);
            mRBtn = (TextView) activity.findViewById(R.id.toolbar_right);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setLBtnImageResource(int resId) {
        // Unlike mLBtnName below, the other views are used without null checks, so their ids must
        // exist in the source layout.
        mLBtn.setImageResource(resId);
    }

    public void setLBtnText(int resId) {
        mLBtnName.setText(resId);
    }

    public void setLBtnOnClickListener(View.OnClickListener l) {
        mLBtn.setOnClickListener(l);
        // The left label is optional. When present it gets the same listener, so tapping the label
        // acts like tapping the icon.
        if (mLBtnName != null) {
            mLBtnName.setOnClickListener(l);
        }
    }

    public void setTitleText(int resId) {
        mTitle.setText(resId);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setRBtnVisibility(int visibility) {
        mRBtn.setVisibility(visibility);
    }

    public void setRBtnText(int resId) {
        mRBtn.setText(resId);
    }


    public void setRBtnText(String text) {
        // A null string leaves the current right-button text as it is.
        if(text != null){
            mRBtn.setText(text);
        }
    }

    public void setRBtnOnClickListener(View.OnClickListener l) {
        mRBtn.setOnClickListener(l);
    }
}
