/*
 * Sign-in screen used both for first sign-in and for switching accounts. Confirm checks that the
 * name and password are not empty, then logs in on a background thread behind a wait dialog. A
 * successful login, or SignUpActivity returning result 501, ends the screen with result 500, which
 * the caller treats as a changed login. The register and forgotten-password links open those
 * screens.
 */
package com.neusoft.neuchild.yuehui.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.BaseModel;
import com.neusoft.neuchild.yuehui.utils.NeuToast;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;

public class SignInActivity extends PersonalBaseActivity implements View.OnClickListener {

    private EditText mEt_sign_in_phone;
    private EditText mEt_sign_in_password;
    private TextView mTv_sign_in_confirm;
    private TextView mTv_register;
    private TextView mTv_forget;
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_in);
        super.onCreate(savedInstanceState);
        // Defaults to true, so an intent without the extra shows the sign-in title.
        boolean is_login_btn = getIntent().getBooleanExtra("is_login_btn", true);

        if (is_login_btn)
            setToolbarTitleIfExists(R.string.sign_in);
        else
            setToolbarTitleIfExists(R.string.switch_account);

        initView();
    }

    private void initView() {
        mEt_sign_in_phone = (EditText) findViewById(R.id.sign_in_phone);
        mEt_sign_in_password = (EditText) findViewById(R.id.sign_in_password);
        mTv_sign_in_confirm = (TextView) findViewById(R.id.sign_in_confirm);
        mTv_register = (TextView) findViewById(R.id.tv_register);
        mTv_forget = (TextView) findViewById(R.id.tv_forget);

        mTv_sign_in_confirm.setOnClickListener(this);
        mTv_register.setOnClickListener(this);
        mTv_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_confirm:
                // Only the name is trimmed; the password is checked and sent exactly as typed, so
                // a password made of spaces is not treated as empty.
                String phone = mEt_sign_in_phone.getText().toString().trim();
                if (phone.equals("")) {
                    // An empty name also clears the password field before the toast.
                    resetLoginPwd();
                    NeuToast.show(mContext, getResources().getString(R.string.please_input_name), 0);
                    return;
                }
                if (mEt_sign_in_password.getText().toString().equals("")) {
                    NeuToast.show(mContext, getResources().getString(R.string.please_input_psw), 0);
                    return;
                }
                logon();

                break;
            case R.id.tv_register:
                startActivityForResult(new Intent(mContext, SignUpActivity.class), 401);
                break;
            case R.id.tv_forget:
                startActivity(new Intent(mContext, ForgottenPasswordActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a finished registration upward: result 501 from SignUpActivity becomes 500 here,
        // so the personal center refreshes too.
        if (401 == requestCode && 501 == resultCode) {
            setResult(500);
            finish();
        }
    }

    /**
     * The dialog is shown on the main thread before the thread starts; logonRunnable closes it.
     */
    public void logon() {
        UiHelper.showWaitDialog(mContext, mContext.getString(R.string.logon_ing));
        new Thread(logonRunnable).start();
    }

    public Runnable logonRunnable = new Runnable() {

        @Override
        public void run() {
            // Reads both fields from this background thread and sends the trimmed name with the
            // raw password; the last two arguments are fixed at null and 0.
            final BaseModel ret = mUpdateDatabase.startLogon(mEt_sign_in_phone.getText().toString().trim(), mEt_sign_in_password.getText().toString(), null, 0);

            UiHelper.dismisWaitDialog();

            // Status "0" clears both fields, returns 500 and closes, all on the main thread; any
            // other status shows the server error and clears only the password, keeping the name
            // for a retry.
            if (ret.statuscode.equals("0")) {
                UiHelper.sHandler.post(new Runnable() {
                    public void run() {
                        resetLoginText();
                        setResult(500);
                        finish();
                    }
                });
            } else {
                UiHelper.sHandler.post(new Runnable() {
                    public void run() {
                        NeuToast.show(mContext, ret.error, 0);
                        resetLoginPwd();
                    }
                });
            }
        }
    };

    private void resetLoginText() {
        mEt_sign_in_phone.setText("");
        mEt_sign_in_password.setText("");
    }

    /**
     * 清空密码输入框
     */
    protected void resetLoginPwd() {
        mEt_sign_in_password.setText("");
    }
}
