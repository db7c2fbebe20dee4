/*
 * Shows a screen with no logic of its own; initView only sets its layout.
 */
package com.elvetra.x.fastcar.ui.activity;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.ui.base.BaseActivity;

public class UserXieYiActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_xie_yi);
    }

}
