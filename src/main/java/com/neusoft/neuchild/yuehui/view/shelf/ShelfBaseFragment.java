/*
 * Shared base for the shelf screens; it decides where each screen's toolbar lives. On a tablet the
 * toolbar is built inside the fragment's own root view. On a phone the title and right button go
 * to the host activity through CustomizeToolbarCallback, which onAttach casts the activity to and
 * onDetach clears. mIsTablet is set in onAttach, so the toolbar methods depend on the fragment
 * being attached first.
 */
package com.neusoft.neuchild.yuehui.view.shelf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.neusoft.neuchild.yuehui.view.common.BaseFragment;
import com.neusoft.neuchild.yuehui.view.common.Toolbar;

/**
 * 书架相关界面的公共父类，用于统一管理界面
 */
public class ShelfBaseFragment extends BaseFragment {

    // 标记是否平板电脑
    protected boolean mIsTablet;
    /**
     * Set only on a phone and left null on a tablet, so a tablet host activity does not have to
     * implement the interface.
     */
    private CustomizeToolbarCallback mCustomizeToolbarCallback;

    public interface CustomizeToolbarCallback {
        void customizeToolbar(Fragment f,
                              String titleText,
                              String rBtnText,
                              View.OnClickListener rBtnClickListener);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false for every shelf screen that does not override it.
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mIsTablet = Utils.isTablet(getActivity());
        if (!mIsTablet) {
            mCustomizeToolbarCallback = (CustomizeToolbarCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCustomizeToolbarCallback = null;
    }

    protected void setupToolbar(View rootView, String title, String rBtnName, View.OnClickListener rBtnClickListener) {
        // 如果是平板，则标题栏设置在rootView中，否则向其父级发送命令更改标题栏
        if (mIsTablet) {
            try {
                com.neusoft.neuchild.yuehui.view.common.Toolbar toolbar =
                        new com.neusoft.neuchild.yuehui.view.common.Toolbar(rootView);
                // The default left button pops the fragment back stack, which returns to the
                // previous screen.
                toolbar.setLBtnOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().getFragmentManager().popBackStack();
                    }
                });
                toolbar.setTitleText(title);
                // The right button is made visible only when a click listener is given; otherwise
                // its visibility is not touched here.
                if (rBtnClickListener != null) {
                    toolbar.setRBtnVisibility(View.VISIBLE);
                    toolbar.setRBtnText(rBtnName);
                    toolbar.setRBtnOnClickListener(rBtnClickListener);
                }
            }catch (NullPointerException e) {
                e.printStackTrace();
            }
           
        } else {
            refreshToolbar(title, rBtnName, rBtnClickListener);
        }
    }

    /**
     * Works like setupToolbar, but on a tablet the caller supplies the left button listener; on a
     * phone only the title and the right button reach the activity.
     */
    protected void setupToolbarWithLeftBtnListener(View rootView, String title, String rBtnName,
                                                   View.OnClickListener lBtnClickListener,
                                                   View.OnClickListener rBtnClickListener) {
        // 如果是平板，则标题栏设置在rootView中，否则向其父级发送命令更改标题栏
        if (mIsTablet) {
           try {
            Toolbar toolbar = new Toolbar(rootView);
            toolbar.setLBtnOnClickListener(lBtnClickListener);
            toolbar.setTitleText(title);
            if (rBtnClickListener != null) {
                toolbar.setRBtnVisibility(View.VISIBLE);
                toolbar.setRBtnText(rBtnName);
                toolbar.setRBtnOnClickListener(rBtnClickListener);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        } else {
            refreshToolbar(title, rBtnName, rBtnClickListener);
        }
    }

    protected void refreshToolbar(String title, String rBtnName, View.OnClickListener rBtnClickListener) {
        // 如果不是平板，而是手机，则用Activity设置标题栏
        if (!mIsTablet) {
            try{
                // After onDetach the callback is null; the NullPointerException is caught and
                // printed, and the call then changes nothing.
                mCustomizeToolbarCallback.customizeToolbar(this, title, rBtnName, rBtnClickListener);
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }
    }
}
