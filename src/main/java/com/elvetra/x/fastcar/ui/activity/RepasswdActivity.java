/*
 * Lets a user reset a password by phone number. Tapping the code label checks the number and asks
 * the server for a verification code, and a 60-second countdown on the label blocks repeat
 * requests. Tapping reset validates all three inputs, sends the reset request, stores the returned
 * user globally and opens the main screen as a fresh task. The timer is created in initData and is
 * used by the code request's callbacks, so initData must run before any tap.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.api.model.TCarUser;
import com.elvetra.x.fastcar.global.Global;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.util.ToastUtil;

public class RepasswdActivity extends BaseActivity {

    @Bind(R.id.phone)
    EditText phone;
    @Bind(R.id.code)
    EditText code;
    @Bind(R.id.txt_password)
    EditText txt_password;
    @Bind(R.id.txt_code)
    TextView txt_code;
    @Bind(R.id.btn_resetpwd)
    Button btn_resetpwd;
    /**
     * Shared by the code request's callbacks and onDestroy; it is null until initData runs.
     */
    private TimeCount time;

    @OnClick(R.id.txt_code)
    void txt_code() {
        // Accepts 11 digits starting with 1 whose second digit is 3 to 9: "13800000000" passes,
        // while "12800000000" or a 10-digit number shows the format toast and sends nothing.
        if (!phone.getText().toString().trim().matches("[1][3456789]\\d{9}")) {
            ToastUtil.show(this, "手机号格式不正确");
        } else {
            // The request sends the trimmed text, as checked.
            ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().capthca(phone.getText().toString().trim()))
                    .subscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The countdown starts as the request is subscribed, before any reply,
                            // so the label locks at once.
                            time.start();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Stops the countdown, then resets the label and button.
                            time.cancel();
                            time.onFinish();
                        }

                        @Override
                        public void onNext(String s) {

                        }
                    });
        }
    }

    @OnClick(R.id.btn_resetpwd)
    void btn_resetpwd() {
        if (validate()) {
            ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().findPassword(phone.getText().toString().trim(), txt_password.getText().toString(), code.getText().toString().trim()))
                    .subscribe(new HttpSubscriber<TCarUser>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(TCarUser tCarUser) {
                            // The returned user is stored before navigation so the main screen can
                            // read it.
                            Global.setUser(tCarUser);
                            Log.d("tCarUser==============", tCarUser.toString());
                            System.out.print(tCarUser);
                            Intent intent = new Intent(RepasswdActivity.this,
                                    MainActivity.class);
                            // CLEAR_TASK with NEW_TASK removes this screen and everything under
                            // it, so Back from the main screen does not return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_repasswd);
    }

    @Override
    protected void initData() {
        super.initData();
        // Sixty seconds in one-second ticks, matching the label reset in onFinish.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops ticks that would otherwise keep updating the label after the
        // activity is gone.
        time.cancel();
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            switchCodeBtn(true);
            txt_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            switchCodeBtn(false);
            // Integer division drops the fraction, so 45300 ms remaining shows "45s".
            txt_code.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * While the label is not clickable, taps on it are ignored, which is how the countdown blocks
     * repeat code requests.
     */
    public void switchCodeBtn(Boolean bol) {
        if (bol) {
            txt_code.setClickable(true);
        } else {
            txt_code.setClickable(false);
        }
    }

    /**
     * Checks run in order and only the first failure shows a toast: code empty, password empty,
     * password shorter than 6 after trimming, then phone format. For example, code "1234" with
     * password "abc" stops at the length check and returns false.
     */
    public boolean validate() {
        boolean flag = false;
        String strcode = code.getText().toString().trim();
        String password = txt_password.getText().toString().trim();
        String phonestr = phone.getText().toString().trim();
        if (TextUtils.isEmpty(strcode)) {
            ToastUtil.show(this, "验证码不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, "密码不能为空");
        } else if (password.length() < 6) {
            ToastUtil.show(this, "密码不能少于6位");
        } else if (!phonestr.matches("[1][3456789]\\d{9}")) {
            ToastUtil.show(this, "手机号格式不正确");
        } else {
            flag = true;
        }
        return flag;
    }
}
