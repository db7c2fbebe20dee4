/*
 * Lets the user rate an order. initData reads the TOrder passed as the "tOrder" extra and shows
 * the avatar, name, number, credit and order count of the user from gettNavUser(). The submit
 * button sends the order number, a whole-star rating and the typed text through evaluate. On
 * completion the screen returns RESULT_OK, posts an OrderRefresh event and closes, and the
 * complaint button opens TouSuActivity.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.api.model.OrderRefresh;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.util.ToastUtil;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

public class UserPingjiaActivity extends BaseActivity {
    @Bind(R.id.imghead)
    ImageView imghead;
    @Bind(R.id.txt_name)
    TextView txt_name;
    @Bind(R.id.txt_cno)
    TextView txt_cno;
    @Bind(R.id.txt_credit)
    TextView txt_credit;
    @Bind(R.id.txt_dan)
    TextView txt_dan;
    @Bind(R.id.rb_xing)
    RatingBar rb_xing;
    @Bind(R.id.edit_content)
    EditText edit_content;
    /**
     * Set in initData from the intent; btn_pingjia reads its order number.
     */
    TOrder tOrder;
    @OnClick(R.id.btn_pingjia)
    void btn_pingjia(final Button button)
    {

        float num = rb_xing.getRating();
        // The cast drops the fraction, so 3.5 stars is sent as 3.
        int ratings = (int)num;
        ApiEngine.getInstance().getApiObservable(ApiEngine.getInstance().getApiService()
                .evaluate(tOrder.gettOrderNo(),ratings,edit_content.getText().toString()))
                .subscribe(new HttpSubscriber<Integer>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                        // Clicks are blocked while the request runs; onError allows them again,
                        // and success keeps them blocked until the screen closes.
                        button.setClickable(false);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        loadingDialog.dismiss();
                        UserPingjiaActivity.this.setResult(RESULT_OK);
                        // Notifies EventBus subscribers registered for OrderRefresh that an order
                        // was rated.
                        EventBus.getDefault().post(new OrderRefresh());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                        button.setClickable(true);
                    }

                    @Override
                    public void onNext(Integer reslut) {
                        ToastUtil.show(UserPingjiaActivity.this,"评价成功");
                        button.setClickable(false);
                    }
                });
    }
    @OnClick(R.id.tousu)
    void tousu()
    {
        Intent intent = new Intent(UserPingjiaActivity.this,TouSuActivity.class);
        startActivity(intent);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_pingjia);
    }

    @Override
    protected void initData() {

        super.initData();
        // The extra must exist; with no extras at all getExtras() returns null and this line
        // throws.
        tOrder = (TOrder)this.getIntent().getExtras().get("tOrder");
        Picasso.with(this).load(tOrder.gettNavUser().getcAvator()).placeholder(R.drawable.default_user_icon).error(R.drawable.default_user_icon).into(imghead);
        txt_name.setText(tOrder.gettNavUser().getcUsername());
        // Appending "" keeps numeric values away from setText(int), which reads an int as a
        // resource id.
        txt_cno.setText(tOrder.gettNavUser().getcNo()+"");
        int totalCredit = tOrder.gettNavUser().getcDefaultCredit();
        txt_credit.setText(totalCredit+"");
        txt_dan.setText(tOrder.gettNavUser().getOrderNum()+"");
    }
}
