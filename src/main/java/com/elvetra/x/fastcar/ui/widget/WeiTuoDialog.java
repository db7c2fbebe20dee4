/*
 * Confirmation dialog for a service fee. The constructor builds the content view, wires a help
 * icon and cancel and confirm buttons, and sets the window width. initDate then shows the guide's
 * profile from a TUserStation and fetches the fee from the server. Confirm reports to the
 * registered OnOperateListener before dismissing, cancel only dismisses, and the help icon opens a
 * second, non-cancelable alert with the fee terms.
 */
package com.elvetra.x.fastcar.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.api.model.TUserStation;
import com.elvetra.x.fastcar.util.DisplayUtil;
import com.squareup.picasso.Picasso;

public class WeiTuoDialog extends Dialog {


    /**
     * Optional; when null, confirm simply dismisses.
     */
    private OnOperateListener onOperateListener;

    private ImageView wenhao;
    private TextView txt_money;
    private TextView credit;
    private TextView user_id;
    private TextView txt_dan;
    private ImageView imghead;

    /**
     * Used for Picasso and as the builder context for the help alert.
     */
    private Context mCon;

    public WeiTuoDialog(Context context) {
        super(context, R.style.Dialog);
        mCon = context;
        // Runs in the constructor, so the views exist and initDate can be called straight after
        // construction, before show.
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_weituodaoting, null);
        wenhao = (ImageView) view.findViewById(R.id.wenhao);
        txt_money = (TextView) view.findViewById(R.id.txt_money);
         credit = (TextView) view.findViewById(R.id.txt_credit);
         user_id = (TextView) view.findViewById(R.id.text_no);
         txt_dan = (TextView) view.findViewById(R.id.txt_dan);
         imghead =(ImageView) view.findViewById(R.id.imghead);

        wenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg="1.本服务费为导停员为您提供停车引导服务所收取的服务费，不包含实际停车所需支付的停车费！\n2.本服务费需在停车引导订单完成后进行及时支付，逾期支付将会影响您的信用评分和平台使用。";
                // The terms appear in a separate AlertDialog stacked over this one.
                showDialog(msg);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling any listener method.
                dismiss();
            }
        });

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets this dialog before dismiss runs.
                if (onOperateListener != null)
                    onOperateListener.onConfirm(WeiTuoDialog.this);
                dismiss();
            }
        });

        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The screen width from DisplayUtil minus 100 pixels leaves a side margin; a 1080-wide
        // screen gives 980. It is applied after setContentView through the window's attributes.
        lp.width = DisplayUtil.getScreenWidth() - 100;
        dialogWindow.setAttributes(lp);
    }
    /**
     * Both button handlers are empty because AlertDialog closes itself on either press.
     * setCancelable(false) stops back and outside taps, so a button must be pressed.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCon);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(msg);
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

    public void initDate(TUserStation tUserStation) {
        // The default icon shows while loading and replaces the avatar if loading fails.
        Picasso.with(mCon).load(tUserStation.gettNavUser().getcAvator()).placeholder(R.drawable.default_user_icon).error(R.drawable.default_user_icon).into(imghead);
        credit.setText(""+tUserStation.gettNavUser().getAvgScore());
        user_id.setText(""+tUserStation.gettNavUser().getcNo());
        txt_dan.setText(""+tUserStation.gettNavUser().getOrderNum());
        // The fee is requested on every call, independent of the TUserStation. txt_money keeps its
        // previous text until onNext arrives and is not touched on error.
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService().getStopMoney()).subscribe(new HttpSubscriber<Integer>() {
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
            public void onNext(Integer data) {
                // The amount is held in hundredths and divided as a float: 500 shows as 5.0 and
                // 1250 as 12.5.
                txt_money.setText(""+(float)data/100);
            }
        });
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.onOperateListener = listener;
    }

    /**
     * Within this class only the confirm button calls into the listener, through onConfirm.
     */
    public interface OnOperateListener{

        void onConfirm(WeiTuoDialog dialog);

        void onCancel(WeiTuoDialog dialog);
    }

}
