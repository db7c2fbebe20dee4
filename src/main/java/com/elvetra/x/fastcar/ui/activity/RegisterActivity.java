/*
 * Registers a user by phone number, SMS code and password. The code button checks the phone format
 * and requests a code, staying disabled while the request runs. It then starts a 60-second
 * TimeCount that shows the seconds left and re-enables the button when it ends. The register
 * button runs validate and sends the trimmed phone, the raw password and the trimmed code. It
 * blocks itself while the request is pending and closes the screen when a result arrives. The
 * timer is built in initData and cancelled in onDestroy, so both the code request and teardown
 * rely on initData having run.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.util.ToastUtil;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.phone)
    EditText phone;
    @Bind(R.id.code)
    EditText code;
    @Bind(R.id.txt_password)
    EditText txt_password;
    @Bind(R.id.txt_code)
    TextView txt_code;
    @Bind(R.id.register)
    Button register;

    /**
     * 隐私协议
     */
    @Bind(R.id.txt_xieyi)
    TextView txt_xieyi;

    /**
     * One instance is reused for every code request.
     */
    private TimeCount time;


    @OnClick(R.id.txt_xieyi)
    void goxieyi() {
        // Opens the agreement screen on top of this one, which stays on the back stack.
        Intent intent = new Intent(this, UserXieYiActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.txt_code)
    void txt_code() {
        // Eleven digits starting with 1 and then 3 to 9, e.g. 13812345678; the match runs on the
        // trimmed text, and the request sends it.
        if (!phone.getText().toString().trim().matches("[1][3456789]\\d{9}")) {
            ToastUtil.show(this, "手机号格式不正确");
        } else {
            // The returned value is ignored in onNext; only completion or error drives the button.
            ApiEngine.getInstance().getApiObservable(
                    ApiEngine.getInstance().getApiService().capthca(phone.getText().toString().trim())).subscribe(new HttpSubscriber<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Disabled before the request goes out, so a second tap cannot send another
                    // request while this one runs.
                    switchCodeBtn(false);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // The button is disabled while the request is pending; the countdown starts
                    // when it completes.
                    time.start();

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);

                    // Calling onFinish directly only resets the button text and clickability; the
                    // timer has not started.
                    time.onFinish();
                }

                @Override
                public void onNext(String vercode) {
                }
            });
        }
    }

    @OnClick(R.id.register)
    void register() {
        if (validate()) {
            ApiEngine.getInstance().getApiObservable(
                    ApiEngine.getInstance().getApiService().register(phone.getText().toString().trim(), txt_password.getText().toString(), code.getText().toString().trim())).subscribe(new HttpSubscriber<Integer>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Blocks repeat submissions while the request is pending; onCompleted and
                    // onError both restore it.
                    register.setClickable(false);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    register.setClickable(true);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    register.setClickable(true);
                }

                @Override
                public void onNext(Integer result) {
                    // Any result closes the screen; the value itself is not checked.
                    RegisterActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // 60000 ms in total with a tick every 1000 ms, so the label counts down in whole seconds.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

    }

    /**
     * Only toggles clickability; TimeCount sets the label text.
     */
    public void switchCodeBtn(Boolean bol) {
        if (bol) {
            txt_code.setClickable(true);
        } else {
            txt_code.setClickable(false);
        }
    }


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            switchCodeBtn(true);
            txt_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            switchCodeBtn(false);
            // Integer division floors the value, e.g. 45999 ms left shows 45s.
            txt_code.setText(millisUntilFinished / 1000 + "s");
        }
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not touch txt_code after the screen is destroyed.
        time.cancel();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register);
    }

    /**
     * Checks are in this order and only the first failure is shown; the password must be at least
     * 6 characters after trimming, but the untrimmed text is sent, as login sends it.
     */
    public boolean validate() {
        boolean valid = false;
        String strcode = code.getText().toString().trim();
        String passwd = txt_password.getText().toString().trim();
        String phoneStr = phone.getText().toString().trim();

        if (TextUtils.isEmpty(strcode)) {
            ToastUtil.show(this, "验证码不能为空");
        } else if (TextUtils.isEmpty(passwd)) {
            ToastUtil.show(this, "密码不能为空");
        } else if (passwd.length() < 6) {
            ToastUtil.show(this, "密码不能少于6位");
        } else if (!phoneStr.matches("[1][3456789]\\d{9}")) {
            ToastUtil.show(this, "手机号格式不正确");
        } else {
            valid = true;
        }
        return valid;
    }

}
