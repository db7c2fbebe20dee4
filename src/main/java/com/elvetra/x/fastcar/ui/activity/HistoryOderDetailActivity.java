/*
 * Shows one order on a map: a start marker at the order's stop coordinates, an end marker at the
 * station's coordinates, and a driving route between them requested from the map route search and
 * drawn when onDriveRouteSearched is called back. The order comes from the "tOrder" intent extra,
 * and a separate fetch by order number only sets the rating button to either its enabled or its
 * rated state. A bottom popup with the order's details opens on the first window focus and again
 * from imgup, dimming the window while it is open. initData must run before initEvent, because
 * initEvent uses the map handle that initData obtains.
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
import com.elvetra.x.fastcar.ui.widget.PopWinHistoryOrderDetail;
import com.elvetra.x.fastcar.util.AMapUtil;
import com.elvetra.x.fastcar.util.ToastUtil;

public class HistoryOderDetailActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener{

    @Bind(R.id.map)
    MapView mapView;

    /**
     * Taken from mapView in initData; both initEvent and the route callback use it.
     */
    private AMap aMap;

    /**
     * Holds the last successful driving result whose first path was drawn.
     */
    private DriveRouteResult mDriveRouteResult;
    private RouteSearch mRouteSearch;

    /**
     * The order's stop point, which is the route's start; mEndPoint is the station, which is the
     * route's end. Both are set in initData before the search starts.
     */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;

    /**
     * Lets onWindowFocusChanged open the popup on the first focus gain only.
     */
    private Boolean isFrist=true;
    @Bind(R.id.main_view)
    View main_view;

    @Bind(R.id.btn_pingjia)
    Button btn_pingjia;

    /**
     * Read from the intent extra; the fetch in getOrder gets its own order object and does not
     * replace this field.
     */
    private TOrder tOrder;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_history_oder_detail);
    }
    @OnClick(R.id.imgup)
    public void imgup(){
        // Opens a fresh popup each time; see showPopFormBottom for the dimming.
        showPopFormBottom();
    }
    @OnClick(R.id.btn_pingjia)
    public void pingjia(){
        // The same order is handed to the rating screen; a successful return with REQUEST_PINGJIA
        // switches the button to rated.
        Intent intent=new Intent(this,UserPingjiaActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("tOrder",tOrder);
        intent.putExtras(bundle);
        startActivityForResult(intent,REQUEST_PINGJIA);
    }
    @Override
    protected void initViewAndInstanceState(Bundle savedInstanceState) {
        // The MapView gets the saved state before initData calls getMap on it.
        mapView.onCreate(savedInstanceState);
    }
    /**
     * The query goes from mStartPoint to mEndPoint with the given drive mode and no waypoints or
     * avoided areas, and the answer arrives asynchronously in onDriveRouteSearched because this
     * activity is the listener.
     */
    public void searchRouteResult(int routeType, int mode) {

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                null, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划行车路线查询
    }
    @Override
    protected void initData() {
        super.initData();
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.GREEN);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 30));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        // The location type and the 2000 ms interval are passed straight to the map SDK.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // The extra must be present: the fetch, the coordinate parsing and the popup all read this
        // order.
        tOrder= (TOrder) getIntent().getSerializableExtra("tOrder");
        getOrder(tOrder.gettOrderNo());
        aMap.getCameraPosition();
        // The camera starts on Global.latLng at zoom 15; zoomToSpan in the route callback can move
        // it later.
        CameraPosition cpNew = CameraPosition.fromLatLngZoom(Global.latLng, 15);
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cpNew);
        aMap.moveCamera(cu);
        // Coordinates arrive as strings; a value that is not numeric makes parseDouble throw and
        // stops initData here.
        Double lon1=Double.parseDouble(tOrder.gettStopLon());
        Double lat1=Double.parseDouble(tOrder.gettStopLat());
        Double lat=Double.parseDouble(tOrder.gettStation().gettStaLatitude());
        Double lon= Double.parseDouble(tOrder.gettStation().gettStaLongitude());
        // LatLonPoint takes latitude first, so the parsed values are passed in that order.
        mEndPoint=new LatLonPoint(lat,lon);
        mStartPoint=new LatLonPoint(lat1,lon1);
        setfromandtoMarker();
        // The listener is attached before the search starts so the callback reaches this activity.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        searchRouteResult(2,RouteSearch.DrivingDefault);
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Waiting for focus means the window is attached when the popup is shown against
        // main_view.
        if (hasFocus && isFrist) {
            showPopFormBottom();
        }
        // Cleared on every focus change, including focus loss, so the automatic popup opens at
        // most once per instance.
        isFrist = false;
    }
    public void getOrder(String orderNo){

        // The loading dialog is shown when the subscription starts and dismissed on completion or
        // error.
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().getOrderByOrderNo(orderNo)).subscribe(new HttpSubscriber<TOrder>() {
            @Override
            public void onStart() {
                super.onStart();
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
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(TOrder tOrder) {
                // A star value of -1 leaves the button enabled in white; any other value shows it
                // greyed and not clickable.
                if(tOrder.gettNavOrder().gettNavStar()==-1){
                    btn_pingjia.setText("评价");
                    btn_pingjia.setTextColor(getResources().getColor(R.color.white));
                    btn_pingjia.setBackgroundResource(R.drawable.bg_button_complet);
                    btn_pingjia.setClickable(true);
                }
                else {
                    btn_pingjia.setText("已评价");
                    btn_pingjia.setTextColor(getResources().getColor(R.color.gray));
                    btn_pingjia.setBackgroundResource(R.drawable.bg_daoting);
                    btn_pingjia.setClickable(false);
                }
            }
        });
    }
    //设置起点和终点的图标
    private void setfromandtoMarker() {
        // These markers are removed again when aMap.clear runs in onDriveRouteSearched.
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
    }
    private View.OnClickListener onClickListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
        }
    };
    /**
     * A new popup is built on each call, so tapping imgup again builds another one.
     */
    public void showPopFormBottom() {
        PopWinHistoryOrderDetail popWinHistoryOrderDetail = new PopWinHistoryOrderDetail(HistoryOderDetailActivity.this, onClickListener);
        popWinHistoryOrderDetail.initDate(tOrder);
        popWinHistoryOrderDetail.showAtLocation(main_view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        // A one-element array lets the dismiss listener replace the attributes object while the
        // variable stays effectively final.
        final WindowManager.LayoutParams[] params={getWindow().getAttributes()};
        // The window is dimmed to half opacity while the popup is open; onDismiss sets it back to
        // 1.
        params[0].alpha = 0.5f;
        this.getWindow().setAttributes(params[0]);
        popWinHistoryOrderDetail.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Attributes are read again on dismiss, so the restore uses the window's current
                // attributes.
                params[0] =HistoryOderDetailActivity.this.getWindow().getAttributes();
                params[0].alpha = 1f;
                HistoryOderDetailActivity.this.getWindow().setAttributes(params[0]);
            }
        });
    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Map taps are only logged with their latitude and longitude.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Log.e("=========",latLng.latitude+"=========="+latLng.longitude);
            }
        });
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Clearing removes every overlay, including the start and end markers from
        // setfromandtoMarker, before this result is drawn.
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            // Only the first path is drawn; a null result or a null or empty path list shows the
            // no-data toast, and a failed search shows the error code.
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    // The overlay is built from the first path, with the result's own start and
                    // target positions.
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况，默认true
                    // Removing first keeps this overlay's lines from being drawn twice if it was
                    // already on the map.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    String des = AMapUtil.getFriendlyTime(dur)+"("+AMapUtil.getFriendlyLength(dis)+")";
                } else {
                    //nodataforresult
                    ToastUtil.show(this, "对不起，没有搜索到相关数据！");
                }

            } else {
                //nodataforresult
                ToastUtil.show(this, "对不起，没有搜索到相关数据！");
            }
        } else {
            // Any non-success code is handed to the error toast as it is.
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
        // The map is resumed and paused together with the activity, and destroyed with it below.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    /**
     * Matched in onActivityResult to recognise the rating screen's result.
     */
    private static final int REQUEST_PINGJIA=100;
    //判断评论 添加信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful rating the button takes the same greyed, unclickable state that getOrder
        // uses for rated orders, without fetching the order again.
        if(resultCode==RESULT_OK && requestCode==REQUEST_PINGJIA){
            btn_pingjia.setText("已评价");
            btn_pingjia.setTextColor(getResources().getColor(R.color.gray));
            btn_pingjia.setBackgroundResource(R.drawable.bg_daoting);
            btn_pingjia.setClickable(false);
        }
    }

}
