/*
 * A popup that shows details of a cancelled order and lets the user call the nav user's phone; the
 * details are times, price, who cancelled it, car type, station rates and the nav user's info. The
 * constructor inflates and binds all views and sets two ways to close: the arrow icon, and a
 * finger release above the content panel. initDate fills the views from an order. The phone icon
 * passes the number initDate placed in txt_phone to call, which checks the CALL_PHONE permission
 * before dialing.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.util.DateUtil;
import com.squareup.picasso.Picasso;

public  class PopWinCancelOrderDetail extends PopupWindow {
    private View view;
    private Context mContext;
    
    /**
     * Builds the whole view tree up front; initDate must be called before showing for the fields
     * to have content.
     */
    public PopWinCancelOrderDetail(Context context, View.OnClickListener itemsOnClick) {
        super();
        this.mContext=context;
        view = LayoutInflater.from(context).inflate(R.layout.cancel_order_pop, null);
        txt_createtime=(TextView) view.findViewById(R.id.txt_createtime);
        txt_canceltime=(TextView) view.findViewById(R.id.txt_canceltime);
        txt_price=(TextView) view.findViewById(R.id.txt_price);
        txt_cancelderaction=(TextView) view.findViewById(R.id.txt_cancelderaction);
        txt_staname=(TextView) view.findViewById(R.id.txt_staname);
        txt_hour=(TextView) view.findViewById(R.id.txt_hour);
        txt_top=(TextView) view.findViewById(R.id.txt_top);
        txt_night=(TextView) view.findViewById(R.id.txt_night);
        imghead=(ImageView) view.findViewById(R.id.imghead);
        img_cartype=(ImageView) view.findViewById(R.id.img_cartype);
        text_userid=(TextView) view.findViewById(R.id.text_userid);
        txt_credit=(TextView) view.findViewById(R.id.txt_credit);
        img_telphone=(ImageView) view.findViewById(R.id.img_telphone);
        txt_dan=(TextView) view.findViewById(R.id.txt_dan);
        txt_phone=(TextView) view.findViewById(R.id.txt_phone);
        imgup=(ImageView) view.findViewById(R.id.imgup);
        // Rotated 180 degrees so the arrow image points the other way; tapping it closes the
        // popup.
        imgup.setRotation(180);
        //取消按钮
        imgup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //销毁弹出框
                dismiss();
            }
        });
        img_telphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the number that initDate put in txt_phone.
                String phone=  (String) txt_phone.getText();
                call(phone);
            }
        });
        //设置弹出窗体外部可触摸
        this.setOutsideTouchable(true);
        //点击弹出布局上方区域时关闭
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                
                // The top edge of pop_layout inside the root marks where the backdrop ends.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                // Only a finger release counts: with the top at 400 px, a release at y=250 closes
                // the popup and a release at y=600 does nothing.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root.
                return true;
            }
        });
        this.setContentView(view);
        // 设置弹出窗体的宽高
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // An ARGB color with alpha 0xB0, a translucent black behind the content.
        ColorDrawable dw=new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);

    }
    /**
     * The request code passed with the permission request; the activity's permission result
     * callback receives it.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE=1;
    /**
     * 拨打电话
     * @param to
     */
    public void call(String to){
        //检查权限
        if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            // mContext must be an Activity for this cast. When a rationale should be shown, a
            // toast asks for the permission and the app's system settings page opens; otherwise
            // the system permission prompt appears. In neither case is a call placed now, so the
            // user must tap again after granting.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,Manifest.permission.CALL_PHONE)) {
                Toast.makeText(mContext,"请授权！",Toast.LENGTH_LONG).show();
                //跳转到应用设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI pointing the settings screen at this app's details.
                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                intent.setData(uri);
                mContext.startActivity(intent);
            } else {

                //申请授权
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        }else{
            //直接使用打电话方法
            Uri uri=Uri.parse("tel:"+to);
            // ACTION_CALL dials at once without a dialer confirmation, which is why the CALL_PHONE
            // check above is needed.
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            mContext.startActivity(intent);
        }
    }

    TOrder mTOrder;
    TextView txt_createtime;
    TextView txt_canceltime;
    TextView txt_price;
    TextView txt_cancelderaction;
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
     * The order's cars, station and nav user must be non-null, since each is read without checks.
     */
    public void initDate(TOrder tOrder){
        this.mTOrder=tOrder;
        String linshiTime = tOrder.gettOrderCreattime();
        // The creation time arrives as a string and is parsed before formatting; the cancel time
        // on the next line goes to the formatter directly.
        txt_createtime.setText(DateUtil.getTimestampString(DateUtil.String2Date(linshiTime)));
        txt_canceltime.setText(DateUtil.getTimestampString(tOrder.gettOrderCancelTime()));
        // The amount is stored in hundredths; e.g. 350 shows 3.5.
        int totalmoney = tOrder.gettStopStep();
        txt_price.setText(totalmoney / 100f + "");
        // Direction 1 means cancelled by the car owner (orange); any other value shows cancelled
        // by the parking guide (blue).
        if (tOrder.gettCancelDirection().intValue() == 1) {
            txt_cancelderaction.setText("车主取消");
            txt_cancelderaction.setTextColor(mContext.getResources().getColor(R.color.cube_holo_orange_dark));
        } else {
            txt_cancelderaction.setText("导停员取消");
            txt_cancelderaction.setTextColor(mContext.getResources().getColor(R.color.blue));
        }
        // Sedan and bus get their own icons and any other type falls to the last icon; a null type
        // fails on equals.
        if (tOrder.gettCars().getCarType().equals("轿车")) {
            img_cartype.setBackgroundResource(R.drawable.jiaoche);
        } else if (tOrder.gettCars().getCarType().equals("客车")) {
            img_cartype.setBackgroundResource(R.drawable.keche);
        } else {
            img_cartype.setBackgroundResource(R.drawable.huoche);
        }
        // Station rates with their units: hourly price in yuan, a value in minutes, and night
        // price in yuan.
        txt_hour.setText(tOrder.gettStation().gettStaHour() + "元");
        txt_top.setText(tOrder.gettStation().gettStaTop() + "分钟");
        txt_night.setText(tOrder.gettStation().gettStaNight() + "元");
        txt_staname.setText(tOrder.gettStation().gettStationName());
        // Credit here shows the nav user's average score rather than a sum of credits.
        txt_credit.setText(""+tOrder.gettNavUser().getAvgScore());
        // The avatar is scaled to 100x100 px with no placeholder or error image.
        Picasso.with(mContext).load(tOrder.gettNavUser().getcAvator()).resize(100,100).into(imghead);
        text_userid.setText(""+tOrder.gettNavUser().getcNo());
        txt_dan.setText(tOrder.gettNavUser().getOrderNum()+"单");
        // This number is what the phone icon later passes to call.
        txt_phone.setText(tOrder.gettNavUser().getcPhone());


    }
}
