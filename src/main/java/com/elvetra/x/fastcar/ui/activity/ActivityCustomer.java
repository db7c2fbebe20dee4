/*
 * Shows the customer service layout, with no data or events of its own.
 */
package com.elvetra.x.fastcar.ui.activity;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.ui.base.BaseActivity;

/**
 * Customer service: a static screen.
 */
public class ActivityCustomer extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_customer);
    }
}
