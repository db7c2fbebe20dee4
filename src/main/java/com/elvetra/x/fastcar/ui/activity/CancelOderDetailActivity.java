/*
 * Opens a bottom popup of the cancelled order taken from extra "tOrder". The popup first opens
 * when the window gains focus, and the up arrow opens it again. Each show builds a new
 * PopWinCancelOrderDetail filled through initDate.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.view.Gravity;
import android.view.View;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.ui.widget.PopWinCancelOrderDetail;

/**
 * Shows a cancelled order (extra "tOrder") in PopWinCancelOrderDetail once the window has focus,
 * and again on the up arrow.
 */
public class CancelOderDetailActivity extends BaseActivity {

    private View main_view;
    private TOrder tOrder;
    /**
     * Focus comes back whenever a popup or another screen closes, so this flag keeps the automatic
     * opening to the first focus only.
     */
    private boolean isFirst = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cancel_oder_detail);
        main_view = findViewById(R.id.main_view);
    }

    @Override
    protected void initData() {
        super.initData();
        tOrder = (TOrder) getIntent().getSerializableExtra("tOrder");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        findViewById(R.id.imgup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopFormBottom();
            }
        });
    }

    /**
     * A popup anchored to main_view needs the window to be attached, so the first show waits for
     * focus instead of running in initView.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isFirst) {
            isFirst = false;
            showPopFormBottom();
        }
    }

    /**
     * Each call makes a fresh popup, so pressing the arrow again stacks another window rather than
     * reusing one.
     */
    public void showPopFormBottom() {
        PopWinCancelOrderDetail popWindow = new PopWinCancelOrderDetail(this, null);
        popWindow.initDate(tOrder);
        popWindow.showAtLocation(main_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
