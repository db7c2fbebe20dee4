/*
 * Lists the signed-in owner's cars. BaseListActivity calls getAdapter, getListView and
 * invokeRequest to load the list. invokeRequest asks for the list by the phone of Global's user.
 * Tapping a row passes that car to MyCarDetailActivity as "TCAR", and 添加 opens MyCarAddActivity.
 * An EventTcar posted on the EventBus triggers beginRefresh. The screen registers in initEvent and
 * unregisters in onDestroy.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.model.TCars;
import com.elvetra.x.fastcar.api.response.HttpResponse;
import com.elvetra.x.fastcar.api.response.HttpResponseListData;
import com.elvetra.x.fastcar.event.EventTcar;
import com.elvetra.x.fastcar.global.Global;
import com.elvetra.x.fastcar.ui.base.BaseListActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * The signed-in owner's cars. A row opens its detail, 添加 adds one, and an EventTcar reloads
 * the list.
 */
public class MyCarActivity extends BaseListActivity<TCars> {

    ListView listView;
    private QuickAdapter<TCars> quickAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_car);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Registration is paired with the unregister in onDestroy; without it the bus would keep
        // this finished screen alive.
        EventBus.getDefault().register(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCarActivity.this, MyCarDetailActivity.class);
                intent.putExtra("TCAR", quickAdapter.getItem(position));
                startActivity(intent);
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCarActivity.this, MyCarAddActivity.class));
            }
        });
    }

    /**
     * Handled on the main thread because the refresh touches the list view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarChanged(EventTcar event) {
        beginRefresh();
    }

    /**
     * Built lazily once and then reused, so every call returns the same adapter that holds the
     * loaded rows.
     */
    @Override
    public QuickAdapter getAdapter() {
        if (quickAdapter == null) {
            quickAdapter = new QuickAdapter<TCars>(this, R.layout.item_car) {
                @Override
                protected void convert(BaseAdapterHelper helper, TCars car) {
                    helper.setText(R.id.txt_carno, car.getCarBranNo());
                    helper.setText(R.id.txt_brand, car.getCarBrand());
                    ImageView img_car = helper.getView(R.id.img_car);
                    // The same default picture shows while the image loads and when it fails,
                    // including a missing picture URL.
                    Picasso.with(MyCarActivity.this).load(car.getCarPic())
                            .placeholder(R.drawable.mydefaultcar).error(R.drawable.mydefaultcar).into(img_car);
                }
            };
        }
        return quickAdapter;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public PtrFrameLayout getPtrFrameLayout() {
        return null;
    }

    @Override
    public LoadMoreContainerBase getLoadMoreContainer() {
        return null;
    }

    /**
     * The page and pageSize arguments are not sent; the request carries only the owner's phone.
     */
    @Override
    public Observable<HttpResponse<HttpResponseListData<TCars>>> invokeRequest(int page, int pageSize) {
        return ApiEngine.getInstance().getApiService().getCarList(Global.getUser().getcPhone());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
