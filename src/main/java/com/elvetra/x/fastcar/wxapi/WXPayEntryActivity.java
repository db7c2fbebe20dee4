/*
 * Shows a finished parking-guidance order with the guide's profile, the service fee, the station
 * and the time span, and lets the user pay either with a coupon or through WeChat. initData reads
 * the serialized order from the launch extras, fills the views, wires the checkbox images that
 * switch PayType, and loads the user's coupons, which may set juanId. The pay button dispatches on
 * PayType: the coupon path calls the server and, once that call completes, opens the rating
 * screen. The WeChat path fetches signed prepay parameters and hands them to the WeChat app, whose
 * result comes back as an intent given to api.handleIntent, which calls onResp.
 */
package com.elvetra.x.fastcar.wxapi;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.api.model.PayRequest;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.api.model.UserJuan;
import com.elvetra.x.fastcar.api.response.HttpResponseListData;
import com.elvetra.x.fastcar.ui.activity.UserPingjiaActivity;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.ui.widget.ConmenConfirmDialog;
import com.elvetra.x.fastcar.ui.widget.LoadingDialog;
import com.elvetra.x.fastcar.util.DateUtil;
import com.elvetra.x.fastcar.util.DeviceUtil;
import com.elvetra.x.fastcar.util.ToastUtil;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    /**
     * WeChat handle; it sends the pay request and turns incoming intents into onResp calls.
     */
    private IWXAPI api;
    private Context context;

    @Bind(R.id.imghead)
    ImageView imghead;
    @Bind(R.id.text_userid)
    TextView text_userid;
    @Bind(R.id.txt_credit)
    TextView txt_credit;
    @Bind(R.id.txt_dan)
    TextView txt_dan;
    @Bind(R.id.txt_phone)
    TextView txt_phone;
    @Bind(R.id.img_phone)
    ImageView img_phone;
    @Bind(R.id.txt_money)
    TextView txt_money;
    @Bind(R.id.txt_station)
    TextView txt_station;
    @Bind(R.id.txt_stoptime)
    TextView txt_stoptime;
    @Bind(R.id.cb_wechat)
    ImageView cb_wechat;
    @Bind(R.id.cb_ailpay)
    ImageView cb_ailpay;
    @Bind(R.id.toPay)
    Button toPay;
    @Bind(R.id.img_juan)
    ImageView img_juan;
    @Bind(R.id.lin_juan)
    LinearLayout lin_juan;
    @Bind(R.id.cb_juan)
    ImageView cb_juan;

    @Bind(R.id.wenhao)
    ImageView wenhao;

    /**
     * 0 selects the coupon path and any other value the WeChat path; starting at 1 makes WeChat
     * the default until cb_juan is tapped.
     */
    private int PayType = 1;
    /**
     * Shown around the coupon list load and the coupon payment only; the WeChat path shows no
     * loading state.
     */
    LoadingDialog loadingDialog;
    /**
     * The order from the extras; it feeds the display, supplies the order number to both payment
     * calls and is passed on to the rating screen.
     */
    TOrder tOrder;

    @Override
    protected void initData() {
        super.initData();
        context = this;
        // Handling the launch intent here means that when WeChat starts this activity to deliver a
        // pay result, onResp runs.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);

        // The instance made here replaces the one above and is the one later used by sendReq and
        // onNewIntent.
        api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID");
        // The extras must hold a serializable "tOrder" with its user, station and both times set,
        // since the lines below dereference each of them.
        Bundle bundle = getIntent().getExtras();

        loadingDialog = new LoadingDialog(this);
        tOrder = (TOrder) bundle.getSerializable("tOrder");
        text_userid.setText(tOrder.gettNavUser().getcNo() + "");
        txt_dan.setText(tOrder.gettNavUser().getOrderNum() + "单");
        txt_credit.setText(tOrder.gettNavUser().getAvgScore() + "");
        txt_phone.setText(tOrder.gettNavUser().getcPhone());
        Picasso.with(this).load(tOrder.gettNavUser().getcAvator())
                .placeholder(R.drawable.default_user_icon).error(R.drawable.default_user_icon).into(imghead);
        // The stop step is divided by 100 as a float, so 1250 shows as "12.5" and 1200 as "12.0".
        txt_money.setText((tOrder.gettStopStep().intValue() / 100.0f) + "");
        txt_station.setText(tOrder.gettStation().gettStationName());
        // Shows the stop time and the completion time, each formatted through DateUtil, joined by
        // "~".
        txt_stoptime.setText(DateUtil.getTimestampString(DateUtil.String2Date(tOrder.gettStopTime())) + "~" + DateUtil.getTimestampString(DateUtil.String2Date(tOrder.gettOrderComplettime())));

        wenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the user that this fee pays for the guidance service and excludes the
                // parking fee itself, and that paying late affects their credit score.
                showDialog("1.本服务费为导停员为您提供停车引导服务所收取的服务费，不包含实际停车所需支付的停车费！\n" +
                        "2.本服务费需在停车引导订单完成后进行及时支付，逾期支付将会影响您的信用评分和平台使用。");
            }
        });

        cb_juan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both images are swapped together so that exactly one of coupon and WeChat
                // appears checked, matching PayType.
                PayType = 0;
                cb_juan.setImageResource(R.drawable.checkbox_yes);
                cb_wechat.setImageResource(R.drawable.checkbox_no);
            }
        });

        cb_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayType = 1;
                cb_wechat.setImageResource(R.drawable.checkbox_yes);
                cb_juan.setImageResource(R.drawable.checkbox_no);
            }
        });

        // Loaded after the views are filled because onNext shows lin_juan and may change PayType.
        getYouhuijuan();
    }

    public void getYouhuijuan() {
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().userjuan_getList())
                .subscribe(new HttpSubscriber<HttpResponseListData<UserJuan>>() {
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
                    public void onNext(HttpResponseListData<UserJuan> result) {
                        // Only the first coupon in the list is used, for both its picture and its
                        // id; an empty list forces PayType back to 1 without changing the checkbox
                        // images.
                        if (result.getList().size() > 0) {
                            lin_juan.setVisibility(View.VISIBLE);
                            Picasso.with(WXPayEntryActivity.this).load(result.getList().get(0).gettCoupon().getCouponPic()).into(img_juan);
                            // juanId stays 0 until this runs, and juanPay sends whatever value it
                            // holds at that moment.
                            juanId = result.getList().get(0).getuJuanId();
                        } else {
                            PayType = 1;
                        }
                    }
                });
    }

    /**
     * Both buttons have empty handlers, so either one just closes the dialog; with
     * setCancelable(false), back and outside taps do not dismiss it.
     */
    private void showDialog(String notify) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(notify);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @OnClick(R.id.img_phone)
    public void toCall() {
        // Uses the number as shown on screen, which initData set from the order's user.
        String phone = txt_phone.getText().toString();
        call(phone);
    }

    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * Only with CALL_PHONE granted does it place the call, and ACTION_CALL dials at once rather
     * than opening the dialer. Without the permission, when the system says a rationale should be
     * shown, it opens this app's settings page instead of asking again; otherwise it requests the
     * permission with code 1.
     */
    public void call(String phone) {
        // 判断是否有拨号权限 没有请求权限，有则跳转到拨号界面
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                // Ask the user to grant the permission in the app's settings page
                Toast.makeText(WXPayEntryActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" URI scheme points the settings screen at this app's own details
                // page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {

            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            startActivity(intent);
        }
    }


    @OnClick(R.id.toPay)
    public void onClick() {
        // Any value other than 0, including the 1 forced by an empty coupon list, takes the WeChat
        // path.
        if (PayType == 0) {
            juanPay();
        } else {
            weixinPay();
        }
    }

    public void weixinPay() {
        // Sends the device IP address and the order number; the server answers with the signed
        // parameters WeChat needs.
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService()
                .orderPay(DeviceUtil.getIPAddress(context), tOrder.gettOrderNo()))
                .subscribe(new HttpSubscriber<PayRequest>() {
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
                    public void onNext(PayRequest orderResult) {
                        // Every field comes from the server unchanged, because sign is computed
                        // over these values and WeChat checks them against it.
                        PayReq request = new PayReq();
                        request.appId = orderResult.getAppId();
                        request.partnerId = orderResult.getPartnerId();
                        request.prepayId = orderResult.getPrepayId();
                        request.packageValue = orderResult.getPackageValue();
                        request.nonceStr = orderResult.getNonceStr();
                        request.timeStamp = orderResult.getTimeStamp();
                        request.sign = orderResult.getSign();
                        request.extData = "app data"; // optional
                        // Opens the WeChat app; the outcome does not come back here but through
                        // onResp once WeChat returns to this activity.
                        api.sendReq(request);
                    }
                });
    }

    /**
     * Id of the coupon chosen in getYouhuijuan; 0 until the coupon list has loaded.
     */
    private int juanId = 0;

    public void juanPay() {
        // onNext ignores the Integer result, so completion alone is treated as a successful
        // payment.
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().userjuan_Pay(juanId, tOrder.gettOrderNo()))
                .subscribe(new HttpSubscriber<Integer>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        loadingDialog.dismiss();
                        ToastUtil.show(WXPayEntryActivity.this, "支付成功");
                        Intent intent = new Intent(WXPayEntryActivity.this, UserPingjiaActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("tOrder", tOrder);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // RESULT_OK is set before finish so the caller learns that the order was
                        // paid.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure only the dialog closes; the user stays on this screen and can
                        // tap pay again.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(Integer result) {
                    }
                });
    }

    @Override
    protected void initView() {
        // The layout set here must contain every id bound in the fields above.
        setContentView(R.layout.activity_daoting_pay);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ConmenConfirmDialog dialog = new ConmenConfirmDialog(this, "支付成功");
                dialog.setBtnOkTitle("去评价");
                dialog.setBtnCancelTitle("确定");
                dialog.setOnOperateListener(new ConmenConfirmDialog.OnOperateListener() {
                    @Override
                    public void onConfirm(ConmenConfirmDialog dialog) {
                        Intent intent = new Intent(WXPayEntryActivity.this, UserPingjiaActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("tOrder", tOrder);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onCancel(ConmenConfirmDialog dialog) {
                        finish();
                    }
                });
                dialog.show();
            } else {
                finish();
            }
        }
    }
}
