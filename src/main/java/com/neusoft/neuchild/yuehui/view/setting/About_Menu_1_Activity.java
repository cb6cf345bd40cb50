/*
 * Shows the static about-the-app layout with its title set in the toolbar. Both initView and
 * onClick are empty, so the screen handles no input of its own.
 */
package com.neusoft.neuchild.yuehui.view.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.view.personal.PersonalBaseActivity;

// 关于我们
public class About_Menu_1_Activity extends PersonalBaseActivity implements View.OnClickListener {
    // 初始化上下文对象
    @SuppressWarnings("unused")
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate and the toolbar title call run.
        setContentView(R.layout.activity_about_menu_1);
        super.onCreate(savedInstanceState);
        setToolbarTitleIfExists(R.string.str_about_app);
        initView();
    }

    private void initView() {
    }

    @Override
    public void onClick(View v) {
    }

}
