/*
 * Activity whose only behavior is setting the activity_tou_su layout as its content view.
 */
package com.elvetra.x.fastcar.ui.activity;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.ui.base.BaseActivity;

public class TouSuActivity extends BaseActivity {


    @Override
    protected void initView() {
        setContentView(R.layout.activity_tou_su);
    }
}
