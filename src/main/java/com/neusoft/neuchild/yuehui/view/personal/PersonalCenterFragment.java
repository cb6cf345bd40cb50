/*
 * Personal center screen that shows either a signed-out or a signed-in layout for the stored login
 * user. onCreateView loads that user, finds the views and applies the matching visibility. Sign-in
 * and switch-account both open SignInActivity with request code 400, and change-password opens its
 * own screen. When SignInActivity returns result 500, the user is reloaded and the layout redrawn.
 */
package com.neusoft.neuchild.yuehui.view.personal;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

/**
 * 个人中心界面
 */

public class PersonalCenterFragment extends PreferenceFragment implements View.OnClickListener {

    private UserDataControl mUserDataControl = null;
    private User mUser = null;

    private ImageView mIvAvatar;
    private TextView mTvSignIn;
    private RelativeLayout mLayoutChangePasswd;
    private RelativeLayout mLayoutSwitchAccount;
    private TextView mTv_personal_setting;
    private TextView mTv_user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal_center, container, false);
        // Data is loaded before the views because initView ends in updateVisibility, which reads
        // mUser.
        initDate();
        initView(rootView);
        return rootView;
    }

    private void initDate() {
        mUserDataControl = new UserDataControl(getActivity());
        mUser = mUserDataControl.getLoginUser();
    }

    private void initView(View rootView) {
        mIvAvatar = (ImageView) rootView.findViewById(R.id.personalcerter_userinfo_avatar);
        mTvSignIn = (TextView) rootView.findViewById(R.id.personalcerter_userinfo_sign_in);
        mLayoutChangePasswd = (RelativeLayout) rootView.findViewById(R.id.change_password);
        mLayoutSwitchAccount = (RelativeLayout) rootView.findViewById(R.id.switch_account);
        mTv_personal_setting = (TextView) rootView.findViewById(R.id.personal_setting);
        mTv_user_id = (TextView) rootView.findViewById(R.id.tv_user_id);

        mTvSignIn.setOnClickListener(this);
        mLayoutChangePasswd.setOnClickListener(this);
        mLayoutSwitchAccount.setOnClickListener(this);

        updateVisibility();
    }

    private void updateVisibility() {
        // A temporary user or login state -1 counts as signed out: the sign-in entry is shown and
        // the account views become INVISIBLE, which keeps their layout space. Otherwise the
        // reverse applies, and the name is shown as the user id.
        if (Utils.isTempUser(getActivity(), mUser) || mUser.getLoginState() == -1) {
            mIvAvatar.setImageResource(R.drawable.img_user_default);
            mTvSignIn.setVisibility(View.VISIBLE);

            mTv_user_id.setVisibility(View.INVISIBLE);
            mTv_personal_setting.setVisibility(View.INVISIBLE);
            mLayoutChangePasswd.setVisibility(View.INVISIBLE);
            mLayoutSwitchAccount.setVisibility(View.INVISIBLE);
        } else {
            mIvAvatar.setImageResource(R.drawable.avatar_logged_in);
            mTvSignIn.setVisibility(View.INVISIBLE);

            mTv_user_id.setVisibility(View.VISIBLE);
            mTv_personal_setting.setVisibility(View.VISIBLE);
            mLayoutChangePasswd.setVisibility(View.VISIBLE);
            mLayoutSwitchAccount.setVisibility(View.VISIBLE);

            // Concatenating with "" turns the name into text for setText.
            mTv_user_id.setText("" + mUser.getName());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.personalcerter_userinfo_sign_in:
                Intent intent = new Intent(getActivity(), SignInActivity.class);
                // The extra only picks the toolbar title in SignInActivity: true gives the sign-in
                // title, false the switch-account one.
                intent.putExtra("is_login_btn", true);
                startActivityForResult(intent, 400);
                break;
            case R.id.change_password:
                // Opened without a result, so a password change never triggers a refresh here.
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.switch_account:
                intent = new Intent(getActivity(), SignInActivity.class);
                intent.putExtra("is_login_btn", false);
                startActivityForResult(intent, 400);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 400 with result 500 refreshes. SignInActivity sets 500 after a successful
        // login, or after SignUpActivity returns 501. Leaving with back gives a cancelled result
        // and changes nothing.
        if (400 == requestCode && 500 == resultCode) {
            mUser = mUserDataControl.getLoginUser();
            updateVisibility();
        }
    }
}
