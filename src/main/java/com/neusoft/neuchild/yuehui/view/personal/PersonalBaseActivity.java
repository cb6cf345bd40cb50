/*
 * Shared base for the personal screens. Its onCreate builds a toolbar whose left button closes the
 * screen, lets tablets close the screen by a touch outside it, and loads the data helpers and the
 * signed-in user. Subclasses set their content view before calling super.onCreate and use the
 * helpers only after it returns. They also get a network check that shows a toast and a
 * keyboard-hiding helper.
 */
package com.neusoft.neuchild.yuehui.view.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.utils.NeuToast;
import com.neusoft.neuchild.yuehui.utils.utils.InternetUtils;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.neusoft.neuchild.yuehui.view.common.Toolbar;

public class PersonalBaseActivity extends Activity {

    // 实现更新数据库内容类
    protected UpdateDatabase mUpdateDatabase = null;
    // 实现用户数据控制类
    protected UserDataControl mUserDataControl = null;

    protected User mUser = null;

    protected Toolbar mToolbar;

    private boolean mIsTablet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsTablet = Utils.isTablet(this);
        // A NullPointerException while building the toolbar is caught and printed, so a screen
        // without a toolbar still opens, with mToolbar left null or only partly set up.
        try {
            mToolbar = new Toolbar(this);
            mToolbar.setLBtnImageResource(R.drawable.img_toolbar_back);
            mToolbar.setLBtnOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (mIsTablet)
            setFinishOnTouchOutside(true);

        initDate();
    }

    /**
     * Catches the same exception, so on a screen whose toolbar failed to build this only prints a
     * stack trace.
     */
    protected void setToolbarTitleIfExists(int id) {
        try {
            mToolbar.setTitleText(id);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called at the end of onCreate; mUser holds the user signed in at that moment, and this class
     * does not refresh it later.
     */
    protected void initDate() {
        mUpdateDatabase = new UpdateDatabase(getBaseContext());
        mUserDataControl = new UserDataControl(getBaseContext());
        mUser = mUserDataControl.getLoginUser();
    }

    /**
     * 检查网络连接，无网络时弹窗提示
     *
     * @return 网络是否可用
     */
    protected boolean checkNetWork() {
        boolean isNetWorkActive = InternetUtils.isNetworkActive(getBaseContext());
        if (!isNetWorkActive) {
            NeuToast.show(getBaseContext(), getResources().getString(R.string.net_connection_err), 0);
        }
        return isNetWorkActive;
    }

    /**
     * 隐藏键盘
     */
    protected void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
