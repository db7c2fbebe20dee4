/*
 * Shows a full-width popup describing an order still in progress, with a different layout resource
 * and partly different data sources from the finished-order popup. The constructor caches the
 * views and wires closing and dialling, and initDate then fills them from a TOrder. It takes a
 * single stop time, and takes the station position, hourly value and name from the nav user's
 * station, while the top and night values come from the order's own station. The dial button
 * passes the number in txt_phone to call. call dials directly once CALL_PHONE is granted, or else
 * routes the user through settings or a permission request on the hosting Activity.
 */
package com.elvetra.x.fastcar.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.util.AMapUtil;
import com.elvetra.x.fastcar.util.DateUtil;
import com.squareup.picasso.Picasso;

public class PopWinRuningOrderDetail extends PopupWindow {

    /**
     * Cast to Activity inside call, so this popup must be created from an Activity for the
     * permission branches.
     */
    private Context mContext;

    TextView txt_time;
    TextView txt_brand;
    TextView txt_totalmoney;
    TextView txt_space;
    TextView txt_staname;
    TextView txt_hour;
    TextView txt_top;
    TextView txt_night;
    ImageView imghead;
    ImageView img_cartype;
    TextView text_userid;
    TextView txt_credit;
    ImageView img_telphone;
    TextView txt_dan;
    TextView txt_phone;


    private ImageView imgup;
    /**
     * Order last passed to initDate.
     */
    TOrder mTOrder;
    /**
     * Inflated root, which the touch listener searches for pop_layout each time it fires.
     */
    private View view;

    public PopWinRuningOrderDetail(Context context, final View.OnClickListener itemsOnClick) {
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.runing_order_pop, null);
        txt_time =view.findViewById(R.id.txt_time);
        txt_brand =view.findViewById(R.id.txt_brand);
        txt_totalmoney =view.findViewById(R.id.txt_totalmoney);
        txt_space =view.findViewById(R.id.txt_space);
        txt_staname =view.findViewById(R.id.txt_staname);
        txt_hour =view.findViewById(R.id.txt_hour);
        txt_top =view.findViewById(R.id.txt_top);
        txt_night =view.findViewById(R.id.txt_night);
        imghead =view.findViewById(R.id.imghead);
        img_cartype =view.findViewById(R.id.img_cartype);
        text_userid =view.findViewById(R.id.text_userid);
        txt_credit =view.findViewById(R.id.txt_credit);
        img_telphone =view.findViewById(R.id.img_telphone);
        txt_dan =view.findViewById(R.id.txt_dan);
        txt_phone =view.findViewById(R.id.txt_phone);
        imgup =view.findViewById(R.id.imgup);
        // Rotated half a turn so the arrow points the other way; a tap on it dismisses.
        imgup.setRotation(180);
        imgup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        img_telphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the number from the text view, so dialling uses whatever initDate most
                // recently displayed.
                String phone = (String) txt_phone.getText();
                call(phone);
            }
        });
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable together with outside-touchable lets the back key and outside touches close
        // the popup.
        this.setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {

            // A release whose y lies above pop_layout's top closes the popup; for a top of 400,
            // lifting at y 120 dismisses and lifting at 520 does not. Every event returns true, so
            // the root view swallows all touches, not only dismissing ones.
            public boolean onTouch(View v, MotionEvent event) {
                // 点击弹出框上方区域时关闭，并拦截touch事件
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        // ARGB colour with alpha 0xb0, giving a dimmed backdrop behind the card.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * Every nested object used here must be non-null and every coordinate string numeric. A
     * failure throws and leaves the views after that point unchanged.
     */
    public void initDate(TOrder tOrder) {
        mTOrder=tOrder;
        String linshiTime = tOrder.gettStopTime();
        // Only the stop time is shown, not a range.
        txt_time.setText(DateUtil.getTimestampString(DateUtil.String2Date(linshiTime)));
        txt_brand.setText(tOrder.gettCars().getCarBranNo());
        int totalmoney = tOrder.gettStopStep();
        // Casting before dividing keeps the fraction of an amount stored in hundredths, so 399
        // shows as 3.99.
        txt_totalmoney.setText("" + (float) totalmoney / 100);

        Double lon1 = Double.parseDouble(tOrder.gettStopLon());
        Double lat1 = Double.parseDouble(tOrder.gettStopLat());
        // The destination for the distance is the nav user's station, not the order's station.
        Double lon2 = Double.parseDouble((tOrder.gettNavUser().gettStation().gettStaLongitude()));
        Double lat2 = Double.parseDouble((tOrder.gettNavUser().gettStation().gettStaLatitude()));
        Double distance = AMapUtil.distanceByLongNLat(lon1, lat1, lon2, lat2);
        // Distances of 1000 or less are rounded to whole metres, so 999.6 shows 1000m. Larger ones
        // show two-decimal kilometres, so 1500 gives 1.50km.
        if (distance <= 1000) {
            String dis = String.format("%.0f", distance);
            txt_space.setText(dis + "m");
        } else {
            String dis = String.format("%.2f", distance / 1000);
            txt_space.setText(dis + "km");

        }
        // Two exact literal matches choose their icons, and every other type string gets the third
        // icon.
        if (tOrder.gettCars().getCarType().equals("轿车")) {
            img_cartype.setBackgroundResource(R.drawable.jiaoche);
        } else if (tOrder.gettCars().getCarType().equals("客车")) {
            img_cartype.setBackgroundResource(R.drawable.keche);
        } else {
            img_cartype.setBackgroundResource(R.drawable.huoche);
        }
        // Hour and name come from the nav user's station, while top and night below read the
        // order's station.
        txt_hour.setText(tOrder.gettNavUser().gettStation().gettStaHour() + "元");
        txt_top.setText(tOrder.gettStation().gettStaTop() + "分钟");
        txt_night.setText(tOrder.gettStation().gettStaNight() + "元");
        txt_staname.setText(tOrder.gettNavUser().gettStation().gettStationName());
        txt_credit.setText("" + tOrder.gettNavUser().getAvgScore());
        // Avatar loads asynchronously, resized to 100×100 pixels, and may fill in after the popup
        // is shown.
        Picasso.with(mContext).load(tOrder.gettNavUser().getcAvator()).resize(100, 100).into(imghead);//设置头像
        text_userid.setText("" + tOrder.gettNavUser().getcNo());
        txt_dan.setText(tOrder.gettNavUser().getOrderNum() + "单");
       txt_phone.setText(tOrder.gettNavUser().getcPhone());
    }

    /**
     * Echoed back to the hosting Activity's onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    public void call(String phone) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // After an earlier refusal, a toast is shown and the system app-details page for this
            // package is opened instead of a new prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                    Manifest.permission.CALL_PHONE)) {

                // Ask the user to grant the permission in the app's settings page.
                Toast.makeText(mContext, "请授权！", Toast.LENGTH_LONG).show();
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                localIntent.setData(uri);
                mContext.startActivity(localIntent);

            } else {

                // Returns immediately without dialling, and the call is not retried automatically
                // once permission is granted.
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);

                // MY_PERMISSIONS_REQUEST_CALL_PHONE is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        } else {
            // ACTION_CALL dials without user confirmation, hence the permission gate above.
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            mContext.startActivity(intent);
        }

    }
}
