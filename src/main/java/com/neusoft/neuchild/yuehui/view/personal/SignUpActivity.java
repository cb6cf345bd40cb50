/*
 * Runs a two-step phone sign-up screen. The first tap on the verification button checks the phone
 * and password and registers on a worker thread. If that succeeds, a 60-second countdown starts
 * and isFirstRegister turns false, so later taps resend the SMS instead. The confirm button sends
 * the phone and code for validation; on success the local user is logged in and the screen
 * finishes with result 501. Network calls run on new threads and post all UI work back through
 * UiHelper.sHandler, and the agreement checkbox enables or disables both buttons.
 */
package com.neusoft.neuchild.yuehui.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.neuchild.yuehui.MainApplication;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.BaseModel;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.data.ValidationMobileModel;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.NeuToast;
import com.neusoft.neuchild.yuehui.utils.NeuUtils;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class SignUpActivity extends PersonalBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private static final String TAG = "SignUpActivity";

    private Context mContext = this;

    private EditText mEt_phone;
    private EditText mEt_password;
    private EditText mEt_verification_code;
    private TextView mTv_sign_up_receive_verification;
    private TextView mTv_sign_up_confirm;
    private CheckBox mCheckBox;
    private TextView mTvAgreement;

    // 表示第一次注册，使用注册接口;第二次使用发送短信接口
    private boolean isFirstRegister = true;

    /**
     * Started on a new thread from onClick after the wait dialog is shown. Each branch must
     * dismiss that dialog: the first branch does it in its posted runnable, and the resend branch
     * does it inside reSendSms.
     */
    private Runnable registerRunnable = new Runnable() {

        public void run() {

            final String name = mEt_phone.getText().toString().trim();

            if (isFirstRegister) {
                // 第一次点击，调起注册接口
                final boolean isSuccess = startRegister(name, mEt_password.getText().toString().trim(), null, null, false);
                NeuLog.debug(TAG, "isFirstResigst");
                UiHelper.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UiHelper.dismisWaitDialog();
                        if (isSuccess) {
                            // Starting the countdown makes the button unclickable through onTick
                            // until onFinish runs.
                            mTimePhone.start();
                            isFirstRegister = false;
                            NeuToast.show(mContext, R.string.receive_verification_code,
                                Toast.LENGTH_SHORT);
                        } else {
                            // A failed registration clears only the password, so the phone number
                            // stays for a retry.
                            resetRegPwd();
                        }
                    }
                });

            } else {
                reSendSms(name);
            }
        }
    };

    /**
     * Runs on a worker thread and posts its outcome back to the handler. The phone is read again
     * from the field, so it is the current text, not necessarily the number registered earlier.
     */
    private Runnable validateMobileRunnable = new Runnable() {
        @Override
        public void run() {
            final String mobile = mEt_phone.getText().toString().trim();
            String code = mEt_verification_code.getText().toString().trim();
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            params.put("code", code);
            final ValidationMobileModel validation = mUpdateDatabase.getValidationMobile(params);

            // 回调
            UiHelper.sHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 验证成功，关闭注册界面
                    UiHelper.dismisWaitDialog();
                    // A status code of "0" means success, the same convention startRegister uses.
                    if (validation.statuscode.equals("0")) {
                        isFirstRegister = true;
                        // The stored user is looked up by the phone number used as its name. If
                        // there is none, only a toast is shown and the screen stays open.
                        mUser = mUserDataControl.getUserWithName(mobile);
                        if (mUser == null) {
                            NeuToast.show(mContext, "注册成功，请进行登录！", Toast.LENGTH_SHORT);
                        } else {
                            // Every stored user is logged out first, then this one is marked with
                            // login state 1 and saved. The caller receives result code 501.
                            mUserDataControl.logoutAllUser();
                            mUser.setLoginState(1);
                            mUserDataControl.saveUser(mUser);
                            setResult(501);
                            finish();
                        }
                    } else {
                        resetRegPwd();
                        // An empty error, or none (the store could not be reached), falls back to
                        // a fixed mismatch message.
                        if (TextUtils.isEmpty(validation.error)) {
                            NeuToast.show(mContext, "注册失败， 验证码与手机号不匹配！",
                                Toast.LENGTH_SHORT);
                        } else {
                            NeuToast.show(mContext, validation.error, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
        }
    };

    private TimeCount mTimePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_up);
        // The layout is set before super.onCreate, so the views already exist while the base class
        // sets itself up. initView runs after it.
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setToolbarTitleIfExists(R.string.sign_up);
        mEt_phone = (EditText) findViewById(R.id.et_phone);
        mEt_password = (EditText) findViewById(R.id.et_password);
        mEt_verification_code = (EditText) findViewById(R.id.et_verification_code);

        mTv_sign_up_receive_verification = (TextView) findViewById(R.id.sign_up_receive_verification);
        mTv_sign_up_confirm = (TextView) findViewById(R.id.sign_up_confirm);

        mCheckBox = (CheckBox) findViewById(R.id.sign_up_checkbox);
        mTvAgreement = (TextView) findViewById(R.id.sign_up_registration_agreement);

        mTv_sign_up_receive_verification.setOnClickListener(this);
        mTv_sign_up_confirm.setOnClickListener(this);

        mCheckBox.setOnCheckedChangeListener(this);
        mTvAgreement.setOnClickListener(this);

        // 倒计时60s
        mTimePhone = new TimeCount(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        // On the verification tap, the keyboard is hidden and the checks run in order (empty
        // fields, then format). Any failure clears the password and stops before the wait dialog
        // or the thread starts.
        switch (v.getId()) {
            case R.id.sign_up_receive_verification:
                NeuUtils.hideSoftInput(this, v);
                // 注册
                if (checkRegistIsNull()) {
                    resetRegPwd();
                    return;
                }
                if (!checkLegal()) {
                    resetRegPwd();
                    return;
                }
                UiHelper.showWaitDialog(mContext, getString(R.string.registing));

                new Thread(registerRunnable).start();
                break;
            case R.id.sign_up_confirm:
                // 检验短信验证码是否正确
                if (mEt_verification_code.getText().toString().trim().equals("")) {
                    NeuToast.show(mContext, getResources().getString(R.string.user_err_checkcode_is_null),
                        Toast.LENGTH_SHORT);
                    return;
                } else {
                    UiHelper.showWaitDialog(mContext, getString(R.string.registing));
                    new Thread(validateMobileRunnable).start();
                }
                break;
            case R.id.sign_up_registration_agreement:
                Intent intent = new Intent(this, AgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Called on the worker thread and returns its result synchronously. With no current user, it
     * registers anew and tells the application, but mUser is only set later in a posted runnable.
     * With a current user, a temp user is converted through signupTemp, and any other user
     * registers normally.
     */
    public boolean startRegister(String account, String password, String email, String snsName,
                                 boolean flag) {

        boolean isSuccess = false;
        if (mUser == null) {
            NeuLog.debug(TAG, "mUser == null");
            // 注册
            final BaseModel ret = mUpdateDatabase.startRegister(account, password, email, snsName, 0);
            if (ret.statuscode.equals("0")) {
                ((MainApplication) getApplication()).singup();
                isSuccess = true;
                UiHelper.sHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        mUser = mUserDataControl.getLoginUser();
                        resetRegText();
                    }
                });

            } else {
                UiHelper.sHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        NeuToast.show(mContext, ret.error, Toast.LENGTH_SHORT);
                    }
                });
            }
        } else {
            BaseModel baseMode;
            if (Utils.isTempUser(mContext, mUser)) {
                NeuLog.debug(TAG, "is Temp User");
                // The new User keeps the temp user's id, real name and icon, and takes the new
                // account name, password, snsName and type 0.
                User tmpUser = new User();
                tmpUser.setUserId(mUser.getUserId());
                tmpUser.setName(account);
                tmpUser.setPassword(password);
                tmpUser.setSnsName(snsName);
                tmpUser.setType(0);
                tmpUser.setUser_truename(mUser.getUser_truename());
                tmpUser.setUser_ico(mUser.getUser_ico());
                baseMode = mUpdateDatabase.signupTemp(tmpUser, flag);
            } else {
                baseMode = mUpdateDatabase.startRegister(account, password, email, snsName, 0);
            }
            if (baseMode.statuscode.equals("0")) {
                isSuccess = true;
                // Unlike the mUser == null branch, mUser is set directly on the calling thread
                // here.
                mUser = mUserDataControl.getLoginUser();
                UiHelper.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetRegText();
                    }
                });
            } else {
                final BaseModel finalBaseMode = baseMode;
                // The error toast appears only when no snsName was given.
                if (snsName == null) {
                    UiHelper.sHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            NeuToast.show(mContext, finalBaseMode.getError(), Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        }
        return isSuccess;
    }

    /**
     * Resending needs a locally stored user with this phone as its name. Otherwise it returns
     * false and sends nothing, and only the wait dialog is dismissed.
     */
    private boolean reSendSms(String mobile) {
        User tmp_user = mUserDataControl.getUserWithName(mobile);
        boolean isSuccess = false;
        if (tmp_user == null) {
            UiHelper.sHandler.post(new Runnable() {
                @Override
                public void run() {
                    UiHelper.dismisWaitDialog();
                }
            });
            return isSuccess;
        }
        Map<String, String> params = new HashMap<String, String>();

        // The user id is sent as its decimal string.
        params.put("user", ("" + tmp_user.getUserId()));
        params.put("mobile", mobile);
        isSuccess = mUpdateDatabase.sendValidationSms(params);
        if (isSuccess) {
            UiHelper.sHandler.post(new Runnable() {
                @Override
                public void run() {
                    UiHelper.dismisWaitDialog();
                    mTimePhone.start();
                    NeuToast.show(mContext, "验证码发送成功，请注意查收手机短信！",
                        Toast.LENGTH_SHORT);
                }
            });

        } else {
            UiHelper.sHandler.post(new Runnable() {
                @Override
                public void run() {
                    UiHelper.dismisWaitDialog();
                    NeuToast.show(mContext, "验证码发送失败，请稍候重新发送！",
                        Toast.LENGTH_SHORT);
                }
            });
        }

        return isSuccess;
    }

    private void resetRegText() {

    }

    private void resetRegPwd() {
        mEt_password.setText("");
    }

    /**
     * Returns true, after showing a toast, when input is missing. The phone is trimmed but the
     * password is not, so a password of only spaces passes this check.
     */
    private boolean checkRegistIsNull() {
        if (mEt_phone.getText().toString().trim().equals("")) {
            NeuToast.show(mContext, getResources().getString(R.string.user_err_name_is_null),
                Toast.LENGTH_SHORT);
        } else if (mEt_password.getText().toString().equals("")) {
            NeuToast.show(mContext, getResources().getString(R.string.user_err_psw_is_null),
                Toast.LENGTH_SHORT);
        } else {
            return false;
        }
        return true;
    }

    private boolean checkLegal() {
        String phone = mEt_phone.getText().toString().trim();
        // The phone must be exactly 11 digits. For example, "1380013800" has 10 digits and fails.
        if (!Utils.checkValue("^[0-9]{11}$", phone)) {
            NeuToast
                    .show(mContext, getResources().getString(R.string.user_email_be_illegal), Toast.LENGTH_SHORT);
            return false;
        } else if (!(mEt_password.getText().toString().length() < 6 || mEt_password.getText().toString()
                .length() > 20)) {
            return true;
        } else {
            NeuToast.show(mContext, getResources().getString(R.string.user_psw_be_illegal),
                Toast.LENGTH_SHORT);
            return false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 是否勾选用户注册协议
        mTv_sign_up_confirm.setEnabled(isChecked);
        mTv_sign_up_receive_verification.setEnabled(isChecked);
    }

    /**
     * An inner, non-static class, so it can reach the activity's verification button.
     */
    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            // Restores the button so the user can request the code again, which then takes the
            // resend path while isFirstRegister is false.
            mTv_sign_up_receive_verification.setText("重新验证");
            mTv_sign_up_receive_verification.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Blocks taps on every tick, not only once at the start.
            mTv_sign_up_receive_verification.setClickable(false);
            mTv_sign_up_receive_verification.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
