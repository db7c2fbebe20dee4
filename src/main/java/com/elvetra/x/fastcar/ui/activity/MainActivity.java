/*
 * Home screen. It tracks the GPS location into Global.latLng, lets the user pick a stop point
 * through SearchActivity, and sends a stop request. The request goes from the device's position to
 * Global.pintPoit and then opens ActivitySearch. pintPoit follows every location fix until a place
 * is chosen, then stays on that place. The lower area swaps a HistoryFragment or a CancelFragment
 * into one container. Location updates begin once fine-location permission is held and are removed
 * in onDestroy.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.api.model.AddOderRespon;
import com.elvetra.x.fastcar.global.Global;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Home screen: follows the device's location, lets the user choose where to stop, asks the
 * parking guides for help (导停), and lists finished and cancelled orders behind two tabs.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell apart the search result in onActivityResult and the permission
     * answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_SEARCH = 1;
    private static final int REQUEST_LOCATION = 2;

    TextView txt_addr;
    Button btn_daoting;
    private LocationManager locationManager;
    /** Set once a place is chosen; until then the stop point follows the location. */
    private boolean placeChosen;

    /**
     * Held in a field so onDestroy can unregister the same instance that startLocation registered.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            setLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        txt_addr = (TextView) findViewById(R.id.txt_addr);
        btn_daoting = (Button) findViewById(R.id.btn_daoting);
    }

    @Override
    protected void initData() {
        super.initData();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // When permission is already granted, updates start at once. Otherwise
        // onRequestPermissionsResult starts them after the user grants it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
        // The history tab is shown first on every launch.
        showTab(new HistoryFragment());
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        txt_addr.setOnClickListener(this);
        btn_daoting.setOnClickListener(this);
        findViewById(R.id.btn_mycar).setOnClickListener(this);
        findViewById(R.id.btn_juan).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.tab_history).setOnClickListener(this);
        findViewById(R.id.tab_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_addr:
                startActivityForResult(new Intent(this, SearchActivity.class), REQUEST_SEARCH);
                break;
            case R.id.btn_daoting:
                addOrder();
                break;
            case R.id.btn_mycar:
                startActivity(new Intent(this, MyCarActivity.class));
                break;
            case R.id.btn_juan:
                startActivity(new Intent(this, YouHuiJuanActivity.class));
                break;
            case R.id.btn_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.tab_history:
                showTab(new HistoryFragment());
                break;
            case R.id.tab_cancel:
                showTab(new CancelFragment());
                break;
            default:
                break;
        }
    }

    /**
     * replace drops the fragment already in the container. Each tab tap creates a new instance, so
     * the tab's list loads again.
     */
    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Only reached after the permission check or grant, which is why the lint warning is
     * suppressed.
     */
    @SuppressLint("MissingPermission")
    private void startLocation() {
        // The last known GPS fix fills Global.latLng at once when one exists, so the order button
        // can work before the first new fix arrives.
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            setLocation(last);
        }
        // Asks for fixes at least 2000 ms apart with no minimum distance, so a phone standing
        // still keeps sending updates.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locationListener);
    }

    /**
     * Whenever latLng is set, pintPoit is non-null too: either it follows here or a chosen place
     * has already set it. addOrder depends on this after its latLng check.
     */
    private void setLocation(Location location) {
        Global.latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (!placeChosen) {
            Global.pintPoit = Global.latLng;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial leaves latLng null, so the order button keeps showing the locating toast.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    /**
     * Sends the stop request for now, from the device's location to the chosen point, then waits
     * for the stations' answers in ActivitySearch.
     */
    private void addOrder() {
        // Without a fix there is no start point; the request is not sent and the user is asked to
        // wait.
        if (Global.latLng == null) {
            ToastUtil.show(this, "正在定位，请稍候");
            return;
        }
        // The request time is formatted to match the server's date pattern set in ApiEngine's
        // Gson.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // The three nulls are sent for the middle parameters. Start coordinates come from the
        // device and end coordinates from the stop point.
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().addOrder(now, null, null, null,
                Global.latLng.latitude, Global.latLng.longitude, Global.pintPoit.latitude, Global.pintPoit.longitude))
                .subscribe(new HttpSubscriber<AddOderRespon>() {
                    // The order button stays unclickable from subscription until the request ends,
                    // so one tap sends one order.
                    @Override
                    public void onStart() {
                        super.onStart();
                        btn_daoting.setClickable(false);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        btn_daoting.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        btn_daoting.setClickable(true);
                    }

                    // The order number goes into Global for the following screens. The receiver
                    // count goes to ActivitySearch as "recieveMesNum".
                    @Override
                    public void onNext(AddOderRespon respon) {
                        Global.orderNO = respon.getOrderNo();
                        Intent intent = new Intent(MainActivity.this, ActivitySearch.class);
                        intent.putExtra("recieveMesNum", respon.getRecievNum());
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search result with result code 2 and data is used. Setting placeChosen stops
        // later fixes from overwriting the chosen point.
        if (requestCode == REQUEST_SEARCH && resultCode == 2 && data != null) {
            LatLonPoint point = data.getParcelableExtra("point");
            txt_addr.setText(data.getStringExtra("selectaddr"));
            placeChosen = true;
            Global.pintPoit = new LatLng(point.getLatitude(), point.getLongitude());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops GPS updates so the listener does not keep running after the screen is gone.
        locationManager.removeUpdates(locationListener);
    }
}
