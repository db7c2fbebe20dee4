/*
 * Logs a car user in with a phone number and a verification code. Tapping the code text checks the
 * phone format and requests a code, keeping the text unclickable while the request runs and
 * starting a 60-second countdown once it completes. Tapping login validates both fields, sends
 * them, stores the returned user in Global and opens MainActivity as a fresh task. One TimeCount,
 * created in initData and cancelled in onDestroy, drives the code text's label and clickability.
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

public class FastLoginActivity extends BaseActivity {

    @Bind(R.id.phone) EditText phone;
    @Bind(R.id.code) EditText code;
    @Bind(R.id.txt_code) TextView txt_code;
    @Bind(R.id.btn_login) Button btn_login;
    //验证码倒计时
    private TimeCount time;

    @OnClick(R.id.txt_code) void txt_code() {
        // Accepts 11 digits starting with 1 and a second digit from 3 to 9, after trimming; the
        // request sends the trimmed text.
        if (!(phone.getText().toString().trim()).matches("[1][3456789]\\d{9}")) {
            ToastUtil.show(this, "手机号格式不正确");
        } else {
            ApiEngine.getInstance()
                    .getApiObservable(ApiEngine.getInstance().getApiService().capthca(phone.getText().toString().trim()))
                    .subscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Runs before the request is sent, so a second tap cannot start
                            // another request while this one is pending.
                            switchCodeBtn(false);
                        }
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // The button is disabled while the request is pending; the countdown
                            // starts only after the code request completes successfully.
                            time.start();
                        }
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Calls onFinish directly, so the button is re-enabled and
                            // relabelled; the countdown has not started.
                            time.onFinish();
                        }
                        // The response body is unused; only completion or failure decides what the
                        // code text does next.
                        @Override
                        public void onNext(String vercode) {
                        }
                    });
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fast_login);
    }


    @OnClick(R.id.btn_login) void gotoLogin() {
        if (validate()) {
            ApiEngine.getInstance()
                    .getApiObservable(ApiEngine.getInstance().getApiService().loginFast(phone.getText().toString().trim(), code.getText().toString().trim()))
                    .subscribe(new HttpSubscriber<TCarUser>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // Login stays unclickable until the request ends; on success onNext
                            // starts MainActivity before onCompleted makes the button clickable
                            // again.
                            btn_login.setClickable(false);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            btn_login.setClickable(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            btn_login.setClickable(true);
                        }
                        @Override
                        public void onNext(TCarUser tCarUser) {
                            // Stores the user in Global before MainActivity is started.
                            Global.setUser(tCarUser);

                            Log.e("tCarUser==============", tCarUser.toString());
                            System.out.print(tCarUser);

                            Intent intent = new Intent(FastLoginActivity.this, MainActivity.class);
                            // 清空任务栈中原有的Activity
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
        }
    }

    /**
     * Counts down on the main thread. onTick keeps the code text unclickable and shows the whole
     * seconds left, and onFinish restores the label and clickability. The division truncates, so
     * 2500 ms left shows 2s.
     */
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
            txt_code.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * Only changes clickability; the callers set the label.
     */
    public void switchCodeBtn(Boolean bol) {
        if (bol) {
            txt_code.setClickable(true);
        } else {
            txt_code.setClickable(false);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // A single timer is reused across requests, and calling start again restarts it from the
        // full 60000 ms with 1000 ms ticks.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so onTick no longer updates the views after the activity is
        // gone; this relies on initData having created the timer.
        time.cancel();
        super.onDestroy();
    }


    /**
     * 校验输入的验证码和手机号
     *
     * @return 输入有效为true,否则为false
     */
    public boolean validate() {
        // The code is checked first, so when both fields are wrong only the empty-code message
        // appears; a non-empty code of any length passes.
        boolean valid = false;
        final String strcode = code.getText().toString().trim();
        final String phoneStr = phone.getText().toString().trim();

        if (TextUtils.isEmpty(strcode)) {
            ToastUtil.show(this, "验证码不能为空");
        } else if (!phoneStr.matches("[1][3456789]\\d{9}")) {
            ToastUtil.show(this, "手机号格式不正确");
        } else {
            valid = true;
        }
        return valid;
    }
}
