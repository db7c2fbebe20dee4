/*
 * Settings screen that shows the app version and sends taps on its rows and logout button to other
 * screens. initView sets the layout, initEvent registers this activity as the click listener for
 * five bound views, and initData fills the version label. onClick then dispatches on the id of the
 * clicked view. initEvent and initData read the bound fields, so those fields must already be
 * bound when they run.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.global.Global;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.util.DeviceUtil;

import ezy.boost.update.UpdateManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rel_userinfo)
    RelativeLayout userInfo;
    @Bind(R.id.rel_userguid)
    RelativeLayout userguid;
    @Bind(R.id.rel_counter)
    RelativeLayout rel_counter;
    @Bind(R.id.rel_update)
    RelativeLayout rel_update;
    @Bind(R.id.txt_ver)
    TextView txt_ver;
    @Bind(R.id.btn_loginout)
    Button btn_loginout;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        userInfo.setOnClickListener(this);
        userguid.setOnClickListener(this);
        rel_update.setOnClickListener(this);
        btn_loginout.setOnClickListener(this);
        rel_counter.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        txt_ver.setText(DeviceUtil.getVersionName());
    }

    /**
     * Only ids registered in initEvent reach this switch, and any other id falls through to
     * default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_update: {
                UpdateManager.checkManual(this);
                break;
            }

            case R.id.rel_userinfo: {
                Intent intent = new Intent(this,
                        UserInfoActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rel_counter: {
                Intent intent = new Intent(this, ActivityCustomer.class);
                startActivity(intent);
                break;
            }
            case R.id.rel_userguid: {
                Intent intent = new Intent(this, UserGuideActivity.class);
                startActivity(intent);
                break;
            }
            // Logout clears the stored user and cookie before opening the login screen. The
            // CLEAR_TASK and NEW_TASK flags drop the existing task, so back navigation cannot
            // return to the signed-in screens.
            case R.id.btn_loginout: {
                Global.clearUser();
                Global.clearCookie();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
