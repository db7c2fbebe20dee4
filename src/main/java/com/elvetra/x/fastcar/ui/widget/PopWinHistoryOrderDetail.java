/*
 * Shows a full-width, focusable popup describing a finished order. The constructor inflates the
 * layout, caches its views and wires three touch paths: the close arrow, taps on the backdrop
 * above the card, and the dial button. initDate then fills those views from a TOrder and should
 * run before the popup is shown. The dial button reads the number back from txt_phone, so it dials
 * whatever initDate last wrote there. call places the call directly once CALL_PHONE is granted;
 * otherwise it either opens the app's settings page or asks the hosting Activity to request the
 * permission.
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

public class PopWinHistoryOrderDetail extends PopupWindow {

    /**
     * call casts this to Activity, so the popup must be built with an Activity context for the
     * permission paths to work.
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
     * Holds the order last passed to initDate.
     */
    TOrder mTOrder;
    /**
     * Root of the inflated layout, kept as a field so the touch listener can look up pop_layout on
     * every touch.
     */
    private View view;

    public PopWinHistoryOrderDetail(Context context, final View.OnClickListener itemsOnClick) {
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.history_order_pop, null);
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
        // The arrow icon is drawn upside down, and tapping it closes the popup.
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
                // Dials the number as shown on screen rather than reading mTOrder, so it follows
                // the most recent initDate call.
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
        // With focusable and outside-touchable both on, touches outside the window and the back
        // key close the popup.
        this.setOutsideTouchable(true);
        // The root view covers the backdrop above the card. A finger lifted above pop_layout's top
        // closes the popup: with that top at 600, a release at y 250 dismisses and a release at
        // 700 does not. Returning true consumes every touch on the root, so nothing behind it
        // reacts.
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // 点击弹出框上方区域时关闭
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
        // Semi-transparent black with alpha 0xb0, so the screen behind shows through dimmed above
        // the card.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * Needs a non-null order, car, station and nav user, and numeric coordinate strings. Otherwise
     * it throws partway through and leaves the later views unchanged.
     */
    public void initDate(TOrder tOrder) {
        mTOrder=tOrder;
        // Shows creation and completion times joined by a tilde, each parsed by DateUtil and
        // reformatted.
        txt_time.setText(DateUtil.getTimestampString(DateUtil.String2Date(tOrder.gettOrderCreattime()))+"~"+DateUtil.getTimestampString(DateUtil.String2Date(tOrder.gettOrderComplettime())));
        txt_brand.setText(tOrder.gettCars().getCarBranNo());
        int totalmoney = tOrder.gettStopStep();
        // The cast binds before the division, so an amount held in hundredths keeps its decimals:
        // 1250 shows as 12.5 where integer division would give 12.
        txt_totalmoney.setText("" + (float) totalmoney / 100);

        Double lon1 = Double.parseDouble(tOrder.gettStopLon());
        Double lat1 = Double.parseDouble(tOrder.gettStopLat());
        Double lon2 = Double.parseDouble((tOrder.gettStation().gettStaLongitude()));
        Double lat2 = Double.parseDouble((tOrder.gettStation().gettStaLatitude()));
        // Distance between the order's stop point and the order's station.
        Double distance = AMapUtil.distanceByLongNLat(lon1, lat1, lon2, lat2);
        // Up to 1000 the value is rounded to whole units with an m suffix, so 850.4 shows 850m.
        // Above 1000 it is divided by 1000 with two decimals, so 2345.6 shows 2.35km.
        if (distance <= 1000) {
            String dis = String.format("%.0f", distance);
            txt_space.setText(dis + "m");
        } else {
            String dis = String.format("%.2f", distance / 1000);
            txt_space.setText(dis + "km");

        }
        // Exact matches on two literal type strings pick their icons, and any other value falls
        // through to the third icon. A null car type throws.
        if (tOrder.gettCars().getCarType().equals("轿车")) {
            img_cartype.setBackgroundResource(R.drawable.jiaoche);
        } else if (tOrder.gettCars().getCarType().equals("客车")) {
            img_cartype.setBackgroundResource(R.drawable.keche);
        } else {
            img_cartype.setBackgroundResource(R.drawable.huoche);
        }
        // Station values are printed as their getters return them, with fixed unit suffixes
        // appended.
        txt_hour.setText(tOrder.gettStation().gettStaHour() + "元");
        txt_top.setText(tOrder.gettStation().gettStaTop() + "分钟");
        txt_night.setText(tOrder.gettStation().gettStaNight() + "元");
        txt_staname.setText(tOrder.gettStation().gettStationName());
        txt_credit.setText("" + tOrder.gettNavUser().getAvgScore());
        // Picasso loads the avatar asynchronously at 100×100 pixels, so it can appear after the
        // popup is already visible.
        Picasso.with(mContext).load(tOrder.gettNavUser().getcAvator()).resize(100, 100).into(imghead);//设置头像
        text_userid.setText("" + tOrder.gettNavUser().getcNo());
        txt_dan.setText(tOrder.gettNavUser().getOrderNum() + "单");
       txt_phone.setText(tOrder.gettNavUser().getcPhone());
    }

    /**
     * Request code handed to requestPermissions; the hosting Activity's onRequestPermissionsResult
     * receives it back.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    public void call(String phone) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // True when the user has already declined once. Instead of prompting again, this
            // branch shows a toast and opens this app's system details page, where the permission
            // can be switched on.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                    Manifest.permission.CALL_PHONE)) {

                // Ask the user to grant the permission in the app's settings page.
                Toast.makeText(mContext, "请授权！", Toast.LENGTH_LONG).show();
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                localIntent.setData(uri);
                mContext.startActivity(localIntent);

            } else {

                // The request is asynchronous and this method returns without dialling. After the
                // user grants the permission, the dial button has to be tapped again.
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);

                // MY_PERMISSIONS_REQUEST_CALL_PHONE is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        } else {
            // ACTION_CALL starts the call at once rather than opening the dialer, which is why the
            // CALL_PHONE check above is required.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            mContext.startActivity(intent);
        }

    }
}
