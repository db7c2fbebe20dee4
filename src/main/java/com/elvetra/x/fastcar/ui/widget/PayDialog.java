/*
 * A dialog that shows a finished order's nav user (number, order count, credit, avatar), fee,
 * station and stop period, and on the pay button asks the server to complete payment for that
 * order. initDate must run first, because generatePayOrder reads the order it stores. While the
 * request runs a loading dialog shows. Completion opens a confirm dialog whose OK closes this
 * dialog, and an error shows a failure toast.
 */
package com.elvetra.x.fastcar.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.util.DateUtil;
import com.elvetra.x.fastcar.util.DisplayUtil;
import com.elvetra.x.fastcar.util.ToastUtil;
import com.squareup.picasso.Picasso;

/**
 * 支付弹窗
 */

public class PayDialog extends Dialog {
    private Context mContext;
    
    /**
     * Creates the loading dialog and builds the content before anything is shown.
     */
    public PayDialog(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
        loadingDialog=new LoadingDialog(mContext);
        init();
    }
    
    LoadingDialog loadingDialog;
    ImageView imghead;
    TextView text_userid;
    TextView txt_credit;
    TextView txt_dan;
    TextView txt_money;
    TextView txt_station;
    TextView txt_stoptime;
    ImageView cb_wechat;
    ImageView cb_ailpay;
    Button toPay;
    private TOrder tOrder;
    
    
    /**
     * Sends the completpay call with the stored order number, which fails at once if initDate was
     * never called; the returned order in onNext is ignored and success is judged only by
     * onCompleted.
     */
    public void generatePayOrder() {
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().completpay(tOrder.gettOrderNo())).subscribe(new HttpSubscriber<TOrder>() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                // In RxJava 1, onCompleted is not called after onError, so the success dialog and
                // the failure toast never both appear for one request.
                loadingDialog.dismiss();
                ConmenConfirmDialog conmenConfirmDialog = new ConmenConfirmDialog(mContext, "支付成功，订单编号:\n" + tOrder.gettOrderNo());
                conmenConfirmDialog.setOnOperateListener(new ConmenConfirmDialog.OnOperateListener() {
                    @Override
                    public void onConfirm(ConmenConfirmDialog dialog) {
                        // Closes this pay dialog once the user confirms; cancel leaves it open.
                        parentdismiss();
                    }
                    
                    @Override
                    public void onCancel(ConmenConfirmDialog dialog) {
                    
                    }
                });
                conmenConfirmDialog.setBtnOkTitle("确定");
                conmenConfirmDialog.show();
            }
    
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
                ToastUtil.show(mContext,"支付失败");
            }
    
            @Override
            public void onNext(TOrder result) {
        
            }
        });
    }
    
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay, null);
        
        imghead=(ImageView) view.findViewById(R.id.imghead);
        text_userid=(TextView) view.findViewById(R.id.text_userid);
        txt_credit=(TextView) view.findViewById(R.id.txt_credit);
        txt_dan=(TextView) view.findViewById(R.id.txt_dan);
        txt_money=(TextView) view.findViewById(R.id.txt_money);
        txt_station=(TextView) view.findViewById(R.id.txt_station);
        txt_stoptime=(TextView) view.findViewById(R.id.txt_stoptime);
        cb_wechat=(ImageView) view.findViewById(R.id.cb_wechat);
        cb_ailpay=(ImageView) view.findViewById(R.id.cb_ailpay);
        toPay=(Button) view.findViewById(R.id.toPay);
        view.findViewById(R.id.toPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generatePayOrder();
            }
        });
        
        
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fixed pixel margins: the width is screen width minus 100 and the height is screen height
        // minus 300.
        lp.width = DisplayUtil.getScreenWidth() - 100;
        lp.height = DisplayUtil.getScreenHeight() - 300;
        
        dialogWindow.setAttributes(lp);
        
    }
    /**
     * The order's nav user and station must be non-null, since their fields are read here without
     * checks.
     */
    public void initDate(TOrder tOrder) {
        this.tOrder = tOrder;
        text_userid.setText("" + tOrder.gettNavUser().getcNo());
        txt_dan.setText(tOrder.gettNavUser().getOrderNum()+"单");
        // The shown credit is the sum of order credit and default credit, e.g. 80 + 20 displays
        // 100.
        int totalCredit=tOrder.gettNavUser().getOrderCredit()+tOrder.gettNavUser().getcDefaultCredit();
        txt_credit.setText(""+totalCredit);
        // The default icon is shown while the avatar loads and also if loading fails.
        Picasso.with(mContext).load(tOrder.gettNavUser().getcAvator()).placeholder(R.drawable.default_user_icon).error(R.drawable.default_user_icon).into(imghead);
        // The stored amount is divided by 100 as a float, e.g. 1250 displays 12.5.
        txt_money.setText("" + tOrder.gettStopStep().intValue() / 100f);
        txt_station.setText(tOrder.gettStation().gettStationName());
        // Shows the stop and completion times as "start~end", each parsed from a string and
        // reformatted.
        txt_stoptime.setText(DateUtil.getTimestampString(DateUtil.String2Date(tOrder.gettStopTime())) + "~" + DateUtil.getTimestampString(DateUtil.String2Date(tOrder.gettOrderComplettime())));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    }
    /**
     * Lets the confirm listener close this dialog from inside its anonymous class.
     */
    public void parentdismiss(){
        dismiss();
    }
    
    
}
