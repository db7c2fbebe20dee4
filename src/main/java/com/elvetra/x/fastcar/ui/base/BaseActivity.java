package com.elvetra.x.fastcar.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.elvetra.x.fastcar.ui.widget.LoadingDialog;

/**
 * Base of the app's screens: onCreate sets the layout, binds the views, then runs the set-up hooks
 * in a fixed order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created before initView, so every hook in a subclass can already show it.
     */
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        // The content view must be set here, before binding, or ButterKnife finds no views to
        // bind.
        initView();
        ButterKnife.bind(this);
        initViewAndInstanceState(savedInstanceState);
        initTitleBar();
        initData();
        initEvent();
    }

    /**
     * Sets the content view.
     */
    protected abstract void initView();

    protected void initViewAndInstanceState(Bundle savedInstanceState) {
    }

    protected void initTitleBar() {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views; they must not be touched after this.
        ButterKnife.unbind(this);
    }
}
