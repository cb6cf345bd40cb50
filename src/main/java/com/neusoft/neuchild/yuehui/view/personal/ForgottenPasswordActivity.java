/*
 * Requests password recovery for an account given as an email-like address or an 11-digit number.
 * On confirm it trims and validates the input, shows a wait dialog and calls the server on a
 * background thread. It reports the outcome on the main thread and closes the screen only on
 * success.
 */
package com.neusoft.neuchild.yuehui.view.personal;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.utils.NeuToast;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

/**
 * 忘记密码
 */
public class ForgottenPasswordActivity extends PersonalBaseActivity implements View.OnClickListener {
    private EditText mEt_phone;
    private TextView mTv_confirm;
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forgetten_passwrod);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setToolbarTitleIfExists(R.string.str_forget_pwd);
        mEt_phone = (EditText) findViewById(R.id.et_phone);
        mTv_confirm = (TextView) findViewById(R.id.tv_confirm);
        mTv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                hideInput(v);
                // Trimmed before checking, so input made only of spaces counts as empty.
                final String username = mEt_phone.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    NeuToast.show(mContext, getString(R.string.user_err_mail_is_null), 500);
                    return;
                }
                // Refused only when both patterns fail: "12345678901" passes the 11-digit pattern,
                // while a 10-digit number with no @ fails both.
                if (!Utils.checkValue("^[_a-z0-9][-_a-z0-9]+(.[_a-z0-9][-_a-z0-9]*){0,2}(@[_a-z0-9][-_a-z0-9]+(.[_a-z0-9][-_a-z0-9]*){1,2})$", username) &&
                        !Utils.checkValue("^[0-9]{11}$", username)) {
                    NeuToast.show(mContext, getString(R.string.user_email_be_illegal), 500);
                    return;
                }

                UiHelper.showWaitDialog(mContext, mContext.getString(R.string.logining));

                new Thread(new Runnable() {
                    public void run() {
                        final String ret = mUpdateDatabase.retrievePwd(username);

                        // The wait dialog is closed before the result is posted, whatever the
                        // outcome.
                        UiHelper.dismisWaitDialog();
                        UiHelper.sHandler.post(new Runnable() {
                            public void run() {
                                // Only the exact string "0" counts as success; any other value,
                                // null included, shows the failure toast and leaves the screen
                                // open.
                                if (!"0".equals(ret)) {
                                    NeuToast.show(mContext, getString(R.string.str_retrieve_pwd_fail), 500);
                                } else {
                                    NeuToast.show(mContext, getString(R.string.str_retrieve_pwd_success), 500);
                                    finish();
                                }

                            }
                        });
                    }
                }).start();
                break;
        }
    }
}
