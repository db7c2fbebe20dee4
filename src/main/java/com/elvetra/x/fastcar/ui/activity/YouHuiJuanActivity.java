/*
 * Shows a list of UserJuan items with one image per row. initData builds the loading dialog and a
 * QuickAdapter, attaches the adapter to lv_acount and then calls getYouhuijuan. That method's
 * subscriber shows the dialog while the userjuan_getList request runs and puts the returned list
 * into the adapter.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.api.model.UserJuan;
import com.elvetra.x.fastcar.api.response.HttpResponseListData;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.ui.widget.LoadingDialog;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.squareup.picasso.Picasso;

public class YouHuiJuanActivity extends BaseActivity {

    @Bind(R.id.lv_acount)
    ListView lv_acount;
    private QuickAdapter quickAdapter;
    LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_you_hui_juan);
    }

    @Override
    protected void initData() {
        super.initData();
        loadingDialog = new LoadingDialog(this);
        // Each row only shows an image: Picasso loads the picture URL from the item's coupon into
        // img_juan.
        quickAdapter = new QuickAdapter<UserJuan>(this, R.layout.item_juan) {
            @Override
            protected void convert(BaseAdapterHelper helper, UserJuan item) {
                ImageView img_juan = helper.getView(R.id.img_juan);
                Picasso.with(YouHuiJuanActivity.this).load(item.gettCoupon().getCouponPic()).into(img_juan);
            }
        };
        lv_acount.setAdapter(quickAdapter);
        // Must come after the dialog and adapter are created, since the subscriber's callbacks use
        // both.
        getYouhuijuan();
    }

    public void getYouhuijuan() {
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().userjuan_getList()).subscribe(new HttpSubscriber<HttpResponseListData<UserJuan>>() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The dialog is closed on completion and also on error, so a failed request does
                // not leave it on screen.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();

            }

            @Override
            public void onNext(HttpResponseListData<UserJuan> data) {
                // Clearing first makes each response replace the list rather than add to it.
                quickAdapter.clear();
                quickAdapter.addAll(data.getList());
            }
        });
    }

}
