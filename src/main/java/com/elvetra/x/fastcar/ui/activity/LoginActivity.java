/*
 * Signs in with phone number and password. login first runs validate, then sends the trimmed phone
 * and the password as typed through ApiEngine. The button stays unclickable until the request
 * ends. On success the user goes into Global and MainActivity replaces the whole task. The other
 * three links only open their own screens.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.api.model.TCarUser;
import com.elvetra.x.fastcar.global.Global;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.util.ToastUtil;

/**
 * Login by phone number and password; links to SMS login, registration and password reset.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText phone;
    EditText txt_password;
    Button btn_login;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = (EditText) findViewById(R.id.phone);
        txt_password = (EditText) findViewById(R.id.txt_password);
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btn_login.setOnClickListener(this);
        findViewById(R.id.txt_fastlogin).setOnClickListener(this);
        findViewById(R.id.txt_register).setOnClickListener(this);
        findViewById(R.id.txt_repasswd).setOnClickListener(this);
    }

    /**
     * All four clickable views share this listener and are told apart by view id; any other id
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.txt_fastlogin:
                startActivity(new Intent(this, FastLoginActivity.class));
                break;
            case R.id.txt_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.txt_repasswd:
                startActivity(new Intent(this, RepasswdActivity.class));
                break;
            default:
                break;
        }
    }

    private void login() {
        if (!validate()) {
            return;
        }
        // The phone is trimmed but the password is sent untrimmed. validate trims only to reject a
        // blank password, so " abc " goes to the server with its spaces.
        ApiEngine.getInstance()
                .getApiObservable(ApiEngine.getInstance().getApiService().login(phone.getText().toString().trim(), txt_password.getText().toString()))
                .subscribe(new HttpSubscriber<TCarUser>() {
                    // Disabling the button from subscription until onCompleted or onError stops a
                    // second tap from sending a duplicate sign-in.
                    @Override
                    public void onStart() {
                        super.onStart();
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

                    // The user is saved before navigating so MainActivity finds him in Global.
                    // NEW_TASK with CLEAR_TASK removes this screen and any below it, so Back does
                    // not come back to login.
                    @Override
                    public void onNext(TCarUser tCarUser) {
                        Global.setUser(tCarUser);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
    }

    /**
     * The phone is checked before the password; only the first failure is shown.
     */
    public boolean validate() {
        boolean valid = false;
        // matches needs the whole string to fit: 11 digits, a leading 1, then a digit from 3 to 9.
        // "13912345678" passes; "12912345678" fails on its second digit, and a 10-digit number
        // fails on length.
        if (!phone.getText().toString().trim().matches("[1][3456789]\\d{9}")) {
            ToastUtil.show(this, "手机号格式不正确");
        } else if (TextUtils.isEmpty(txt_password.getText().toString().trim())) {
            ToastUtil.show(this, "密码不能为空");
        } else {
            valid = true;
        }
        return valid;
    }
}
