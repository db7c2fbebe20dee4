/*
 * Only sets the guide layout in initView, which BaseActivity's onCreate calls before binding
 * views.
 */
package com.elvetra.x.fastcar.ui.activity;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.ui.base.BaseActivity;

/**
 * The user guide: a static screen.
 */
public class UserGuideActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_guide);
    }
}
