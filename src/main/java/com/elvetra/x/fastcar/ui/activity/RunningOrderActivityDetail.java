/*
 * Shows an order in progress on a map, with a driving route from the order's stop point to its
 * station and buttons to recenter, open an external navigation app, cancel or complete the order,
 * or show a bottom panel of order details. The order comes from the "tOrder" intent extra, or,
 * when "comfromPayActivity" equals "PayActivity", from a server fetch of Global.orderNO. Either
 * way, tOrder is set, start and end markers are placed, and an asynchronous driving search is
 * started whose callback, onDriveRouteSearched, draws the first path. Cancel and complete each
 * confirm in a dialog, call the API and then close the screen.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.api.model.DrivingRouteOverlay;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.global.Global;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.ui.widget.ConmenConfirmDialog;
import com.elvetra.x.fastcar.ui.widget.PopWinRuningOrderDetail;
import com.elvetra.x.fastcar.util.AMapUtil;
import com.elvetra.x.fastcar.util.CoodinateCovertor;
import com.elvetra.x.fastcar.util.LngLat;
import com.elvetra.x.fastcar.util.ToastUtil;
import com.elvetra.x.fastcar.wxapi.WXPayEntryActivity;

/**
 * 正在进行的订单
 */
public class RunningOrderActivityDetail extends BaseActivity implements RouteSearch.OnRouteSearchListener {


    /**
     * Filled by the view binder; main_view is the anchor the bottom popup is shown against.
     */
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.main_view)
    View main_view;
    @Bind(R.id.complete)
    Button complete;

    /**
     * Assigned from mapView in initData, so every method that uses it depends on initData having
     * run first.
     */
    private AMap  aMap;
    /**
     * Created only after the order's coordinates are known; this activity is its listener, so
     * results arrive in onDriveRouteSearched.
     */
    private RouteSearch mRouteSearch;
    /**
     * Holds the last driving result that had at least one path.
     */
    private DriveRouteResult mDriveRouteResult;
    /**
     * Start is the order's stop coordinates and end is its station's coordinates; both must be set
     * before searchRouteResult runs.
     */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;

    /**
     * Null until the order is loaded; the click handlers below return early while it is null.
     */
    private TOrder tOrder;

    /**
     * Handed to the popup in showPopFormBottom; its body is empty.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    @Override
    protected void initView() {
        setContentView(R.layout.activity_running_order_activity_detail);
    }

    @OnClick(R.id.imgup)
    public void imgup(){
        if (tOrder == null) return;
        showPopFormBottom();
    }

    /**
     * getMyLocation() has no position until the first location fix arrives; until then the tap
     * does nothing.
     */
    @OnClick(R.id.img_location)
    public void img_location(){
        if (aMap.getMyLocation() == null) return;
        LatLng latLng1 = new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
        // animateCamera moves the view smoothly to zoom 15, while initData uses moveCamera for an
        // instant jump.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng1,15f));
    }

    @OnClick(R.id.img_daohang)
    public void daohang(){
        if (tOrder == null) return;
        // Tries the first navigation app package and checks the second only if the first is
        // missing; if neither is installed, the tap does nothing.
        if(AMapUtil.isInstallByRead("com.autonavi.minimap")) {
            //打开高德地图
            //导航终点经纬度
            AMapUtil.setUpGaodeAppByMine(this,Double.parseDouble(tOrder.gettStation().gettStaLatitude()),Double.parseDouble(tOrder.gettStation().gettStaLongitude()));
        }else {
            if(AMapUtil.isInstallByRead("com.baidu.BaiduMap")) {
                //打开百度地图
                CoodinateCovertor covertor = new CoodinateCovertor();
                // LngLat takes longitude first, while the order stores latitude and longitude as
                // strings that parseDouble turns into numbers.
                LngLat lngLat = new LngLat(Double.parseDouble(tOrder.gettStation().gettStaLongitude()), Double.parseDouble(tOrder.gettStation().gettStaLatitude()));          //终点经纬度
                // The start point is the global current position, not the order's stop point used
                // for the on-screen route.
                LngLat lngLatmina = new LngLat(Global.latLng.longitude, Global.latLng.latitude);               //起点经纬度
                // Both points pass through bd_encrypt before handoff; setUpBaiduAPPByMine then
                // receives start latitude, start longitude, end latitude and end longitude, in
                // that order.
                LngLat bglnglat = covertor.bd_encrypt(lngLat);
               LngLat bglngmina = covertor.bd_encrypt(lngLatmina);

               AMapUtil.setUpBaiduAPPByMine(this,bglngmina.getLantitude(),bglngmina.getLongitude(),bglnglat.getLantitude(),bglnglat.getLongitude());
            }
        }
    }

    @OnClick(R.id.btn_cancel)
    public void btn_cancel(){
        if (tOrder == null) return;
        // The dialog warns that cancelling deducts 10 credit points; the request is sent only from
        // onConfirm.
        final ConmenConfirmDialog conmenConfirmDialog = new ConmenConfirmDialog(this,
                "取消订单会扣除您10点的信用评分，请确定是否取消？");
        conmenConfirmDialog.setOnOperateListener(new ConmenConfirmDialog.OnOperateListener() {
            @Override
            public void onConfirm(ConmenConfirmDialog dialog) {

                // Sends the order number and a fixed 1; the Integer result is not inspected.
                ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().cancel(tOrder.gettOrderNo(),1))
                        .subscribe(new HttpSubscriber<Integer>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                // The inherited loading dialog covers the request and is dismissed
                                // on completion or on error.
                                loadingDialog.show();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // A failed cancel still closes the screen.
                                finish();
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onNext(Integer result) {
                                ToastUtil.show(RunningOrderActivityDetail.this,"取消订单成功");
                                finish();
                            }
                        });

            }

            @Override
            public void onCancel(ConmenConfirmDialog dialog) {

            }
        });
        conmenConfirmDialog.show();
    }

    @OnClick(R.id.complete)
    public void complete(){
        if (tOrder == null) return;
        final ConmenConfirmDialog conmenConfirmDialog = new ConmenConfirmDialog(this,
                "确定完成订单?");
        conmenConfirmDialog.setOnOperateListener(new ConmenConfirmDialog.OnOperateListener() {
            @Override
            public void onConfirm(ConmenConfirmDialog dialog) {
                completeOrder();
            }

            @Override
            public void onCancel(ConmenConfirmDialog dialog) {
            }
        });
        conmenConfirmDialog.show();


    }

    /**
     * Has no null check of its own and relies on complete() having checked tOrder. On success the
     * server's returned order goes to WXPayEntryActivity as a Serializable "tOrder" extra and this
     * screen finishes; on error it just finishes.
     */
    public void completeOrder(){
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().complet(tOrder.gettOrderNo()))
                .subscribe(new HttpSubscriber<TOrder>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(TOrder tOrder) {

                        Intent it = new Intent(RunningOrderActivityDetail.this, WXPayEntryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("tOrder", tOrder);
                        it.putExtras(bundle);
                        startActivity(it);
                        finish();
                    }
                });
    }

    /**
     * mapView.onCreate must receive the saved state before initData calls mapView.getMap().
     */
    @Override
    protected void initViewAndInstanceState(Bundle savedInstanceState) {
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {


        // Reads mStartPoint and mEndPoint, so both callers set them before calling this.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);

        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路


        // The result arrives later in onDriveRouteSearched; nothing is drawn here.
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询


    }


    @Override
    protected void initData() {

        super.initData();

        // The null check creates the map and hides its zoom buttons only once, even if initData
        // runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);              //是否显示缩放按钮
        }

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.map_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.GREEN);// 设置圆形的边框颜色
        // An alpha of 100 out of 255 makes the accuracy circle about 39% opaque.
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 30));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        // With this follow mode, location updates move the blue dot but never recenter the camera,
        // so the camera stays where the code or the user puts it.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        // Requests a location update every 2000 ms, that is, every 2 seconds.
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        aMap.getCameraPosition();
        // The camera starts at the global position at zoom 15, before any order coordinates are
        // known.
        CameraPosition cpNew = CameraPosition.fromLatLngZoom(Global.latLng, 15);
        // 设置显示到手机显示屏区域的中心点
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cpNew);
        // 移动地图到已经设置好的区域
        aMap.moveCamera(cu);
       String comfrom =  getIntent().getStringExtra("comfromPayActivity");
        // The null check comes first, so an intent without the extra takes the else branch and
        // reads the "tOrder" extra.
        if(comfrom != null && comfrom.equals("PayActivity")){
            // The order number comes from Global.orderNO, not from the intent.
            ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().getOrderByOrderNo(Global.orderNO))
                    .subscribe(new HttpSubscriber<TOrder>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(TOrder mOrder) {

                            // Route setup only runs when a non-null order arrives. Until then
                            // tOrder stays null, and the buttons that read it (navigate, cancel,
                            // complete, the bottom popup) do nothing.
                            if(mOrder != null){
                                tOrder = mOrder;

                                // The coordinate strings are parsed with parseDouble, which throws
                                // on non-numeric text.
                                Double starlat = Double.parseDouble( tOrder.gettStopLat());
                                Double starlon = Double.parseDouble(tOrder.gettStopLon());
                                Double endlon1 = Double.parseDouble(tOrder.gettStation().gettStaLongitude());
                                Double endlat1 = Double.parseDouble( tOrder.gettStation().gettStaLatitude());
                                // LatLonPoint takes latitude first, the reverse of LngLat in
                                // daohang.
                                mStartPoint = new LatLonPoint(starlat, starlon);
                                mEndPoint = new LatLonPoint(endlat1, endlon1);
                                setfromandtoMarker();
                                //显示路径规划。



                                mRouteSearch = new RouteSearch(RunningOrderActivityDetail.this);
                                // The listener is set before the search starts, so the
                                // asynchronous result reaches onDriveRouteSearched.
                                mRouteSearch.setRouteSearchListener(RunningOrderActivityDetail.this);
                                searchRouteResult(2, RouteSearch.DrivingDefault);

                            }
                        }
                    });
        }else {
            // This path expects the launcher to have put a Serializable TOrder under "tOrder".
            tOrder = (TOrder) getIntent().getSerializableExtra("tOrder");

            Double starlat = Double.parseDouble( tOrder.gettStopLat());
            Double starlon = Double.parseDouble(tOrder.gettStopLon());
            Double endlon1 = Double.parseDouble(tOrder.gettStation().gettStaLongitude());
            Double endlat1 = Double.parseDouble( tOrder.gettStation().gettStaLatitude());
            mStartPoint = new LatLonPoint(starlat, starlon);
            mEndPoint = new LatLonPoint(endlat1, endlon1);
            setfromandtoMarker();
            //显示路径规划。
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);

            searchRouteResult(2, RouteSearch.DrivingDefault);

        }

    }

    /**
     * Marks the start with the start icon and the end with the end icon; aMap.clear() in
     * onDriveRouteSearched removes both when any route result arrives.
     */
    private void setfromandtoMarker() {
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
    }

    /**
     * Builds a new popup on each call, fills it from tOrder, shows it at the bottom of main_view,
     * and dims the window to half opacity until the popup is dismissed.
     */
    public void showPopFormBottom() {
        PopWinRuningOrderDetail popWindow = new PopWinRuningOrderDetail(RunningOrderActivityDetail.this,
                onClickListener);
        popWindow.initDate(tOrder);
        //显示窗口
        popWindow.showAtLocation(main_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

        // A one-element array lets the dismiss listener reassign the element while the captured
        // variable stays final.
        final WindowManager.LayoutParams[] params = {getWindow().getAttributes()};
        params[0].alpha = 0.5f;
        getWindow().setAttributes(params[0]);
        //当弹出Popupwindow时，背景变半透明
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //Popupwindow消失时，恢复透明度
                params[0] = getWindow().getAttributes();
                // Restores full opacity, undoing the 0.5 set when the popup opened.
                params[0].alpha = 1f;
                getWindow().setAttributes(params[0]);
            }
        });
    }


    /**
     * The bus, walk and ride callbacks are empty because this screen starts only driving searches.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Map taps only log the tapped coordinates.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
               Log.e("=========",latLng.latitude+"=========="+latLng.longitude);
            }
        });
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

        // clear() runs for every result, successful or not, so the markers from setfromandtoMarker
        // are removed each time.
        aMap.clear();// 清理地图上的所有覆盖物
        // Success with at least one path draws the route; success with no paths shows a "no data"
        // toast; any other code goes to showerror.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first returned path is drawn.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);

                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Moves the camera so the whole route fits on screen.
                    drivingRouteOverlay.zoomToSpan();
                    // The int casts drop fractions, so 1234.9 becomes 1234 before
                    // getFriendlyLength formats it.
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    String des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")";

                } else {
                    ToastUtil.show(this, "对不起，没有搜索到相关数据！");
                }

            } else {
                ToastUtil.show(this, "对不起，没有搜索到相关数据！");
            }
        } else {
            ToastUtil.showerror(this.getApplicationContext(), errorCode);
        }
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
    }
}
