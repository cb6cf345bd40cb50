/*
 * Lets a signed-in user change their password. Tapping confirm, or pressing Done on the
 * new-password field, first checks the network. It then rejects empty fields and new passwords
 * outside 6 to 20 characters, and calls the server on a background thread. Results come back to
 * the main thread through mModifyPwdHandler or the shared UiHelper handler. On success the new
 * password is written into the locally saved user and both fields are cleared.
 */
package com.neusoft.neuchild.yuehui.view.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.BaseModel;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.utils.NeuToast;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

/**
 * 修改密码
 */

public class ChangePasswordActivity extends PersonalBaseActivity implements View.OnClickListener {

    /**
     * Message codes for mModifyPwdHandler; each what value selects one toast in handleMessage.
     */
    private static final int MESSAGE_PASSWORD_CONFIRM_ERROR = 0;		// 确认密码错误
    private static final int MESSAGE_PASSWORD_RESET_SUCCESS = 1;		// 修改成功
    private static final int MESSAGE_PASSWORD_RESET_FAILED = 2;			// 修改失败
    private static final int MESSAGE_PASSWORD_RESET_ERROR = 3;			// 密码错误
    private static final int MESSAGE_PASSWORD_INPUT_ERROR = 4;		// 输入格式错误
    private static final int MESSAGE_PASSWORD_INPUT_NULL_ERROR = 5;		// 输入为空

    private EditText mEt_old_pwd;
    private EditText mEt_new_pwd;
    private TextView mTv_modify_pwd_confirm;
    /**
     * Kept so the anonymous runnables and the handler can pass the activity where a Context is
     * needed.
     */
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the content view exists when the base class builds its
        // toolbar; the base also prepares mUpdateDatabase and mUserDataControl, which the click
        // handler relies on.
        setContentView(R.layout.activity_change_password);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setToolbarTitleIfExists(R.string.input_password);
        mEt_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        mEt_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        mTv_modify_pwd_confirm = (TextView) findViewById(R.id.tv_modify_pwd_confirm);
        mTv_modify_pwd_confirm.setOnClickListener(this);

        mEt_new_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard behaves like tapping confirm, and returning true consumes
                // it; any other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideInput(v);
                    mTv_modify_pwd_confirm.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_modify_pwd_confirm:
                hideInput(v);
                // With no network the base method has already shown a toast, so the click simply
                // ends.
                if (!checkNetWork()) {
                    return;
                }

                String newPassword = mEt_new_pwd.getText().toString();
                String oldPassword = mEt_old_pwd.getText().toString();

                // Empty fields are checked first and reported through the handler; only then is
                // the new password's length checked, so "abc12" (5 characters) is refused while 6
                // and 20 characters both pass. The old password has no length rule.
                if (newPassword.equals("") || oldPassword.equals("")) {
                    mModifyPwdHandler.sendEmptyMessage(MESSAGE_PASSWORD_INPUT_NULL_ERROR);
                    return;
                } else {
                    if (newPassword.length() < 6 || newPassword.length() > 20) {
                        NeuToast.show(mContext, getResources().getString(R.string.user_psw_be_illegal), 0);
                        return;
                    }

                }

                // The server call runs off the main thread; every result it shows is handed back
                // to the main thread through a Handler.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        User user = mUserDataControl.getLoginUser();
                        String name = user.getName();
                        // The account name sent to the server falls back from name to email to
                        // mobile, taking the first non-empty one; if all three are empty no
                        // request is made and the failure toast appears.
                        if (Utils.isEmpty(name)) {
                            name = user.getEmail();
                            if (Utils.isEmpty(name)) {
                                name = user.getMobile();
                                if (Utils.isEmpty(name)) {
                                    // 数据错误
                                    mModifyPwdHandler.sendEmptyMessage(MESSAGE_PASSWORD_RESET_FAILED);
                                    return;
                                }
                            }
                        }

                        final BaseModel ret = mUpdateDatabase.resetPassword(name, oldPassword, newPassword);
                        // Status "0" means success: mUser is reloaded so resetChangePwd saves onto
                        // the current stored user; any other status shows the server's error text
                        // unchanged.
                        if (ret.statuscode.equals("0")) {
                            mUser = mUserDataControl.getLoginUser();

                            mModifyPwdHandler.sendEmptyMessage(MESSAGE_PASSWORD_RESET_SUCCESS);
                        } else {
                            UiHelper.sHandler.post(new Runnable() {
                                public void run() {
                                    NeuToast.show(mContext, ret.error, 0);
                                }
                            });
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * Built during construction on the main thread, so handleMessage runs there and may safely
     * update views.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mModifyPwdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_PASSWORD_CONFIRM_ERROR:
                    // 弹窗提示"两次输入密码不一致"
                    NeuToast.show(mContext, getResources().getString(R.string.setting_detail_toast_confirm_password), 0);
                    break;
                case MESSAGE_PASSWORD_RESET_SUCCESS:
                    // 保存到本地
                    resetChangePwd();
                    // 弹窗提示"修改密码成功"
                    NeuToast.show(mContext, getResources().getString(R.string.setting_detail_toast_reset_password_success), 0);
                    break;
                case MESSAGE_PASSWORD_RESET_FAILED:
                    // 弹窗提示"修改密码失败"
                    NeuToast.show(mContext, getResources().getString(R.string.setting_detail_toast_reset_password_failed), 0);
                    break;
                case MESSAGE_PASSWORD_RESET_ERROR:
                    // 弹窗提示错误信息
                    if (null != (String) msg.obj && !((String) msg.obj).equals("")) {
                        NeuToast.show(mContext, (String) msg.obj, 0);
                    } else {
                        NeuToast.show(mContext, getResources().getString(R.string.setting_detail_toast_reset_password_error), 0);
                    }
                    break;
                case MESSAGE_PASSWORD_INPUT_ERROR:
                    // 弹窗提示输入格式错误
                    NeuToast.show(mContext, getResources().getString(R.string.setting_detail_toast_reset_password_input_error), 0);
                    break;
                case MESSAGE_PASSWORD_INPUT_NULL_ERROR:
                    // 弹窗提示"输入不能为空"
                    NeuToast.show(mContext, getResources().getString(R.string.setting_detail_toast_reset_password_input_null_error), 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the main thread after success and reads the new password from the field before the
     * fields are cleared; clearing first would store an empty password.
     */
    private void resetChangePwd() {
        mUser.setPassword(mEt_new_pwd.getText().toString());
        mUserDataControl.saveUser(mUser);

        mEt_old_pwd.setText("");
        mEt_new_pwd.setText("");
    }
}
