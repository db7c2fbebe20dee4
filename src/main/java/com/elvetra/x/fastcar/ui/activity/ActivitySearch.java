/*
 * Shows the parking stations that respond to the order in Global.orderNO while a 600 s countdown
 * runs. initData starts the countdown and a Timer that fetches the responses every 3 s. Each
 * non-null list replaces adapterdata, is sorted by the comparator from the last header tap and
 * refills quickAdapter, which draws one row per station. Tapping a row's entrust button and
 * confirming sends generateRunningOrder, and its completion calls reMoveResponseData. Countdown
 * expiry, the finish dialog and a posted EventPayOrder call reMoveResponseData and finish the
 * screen. onDestroy unregisters from EventBus and stops both timers.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.HttpSubscriber;
import com.elvetra.x.fastcar.api.model.EventPayOrder;
import com.elvetra.x.fastcar.api.model.TUserStation;
import com.elvetra.x.fastcar.api.response.HttpResponseListData;
import com.elvetra.x.fastcar.application.FastCarApplication;
import com.elvetra.x.fastcar.global.Global;
import com.elvetra.x.fastcar.ui.base.BaseActivity;
import com.elvetra.x.fastcar.ui.widget.ConmenConfirmDialog;
import com.elvetra.x.fastcar.ui.widget.WeiTuoDialog;
import com.elvetra.x.fastcar.util.AMapUtil;
import com.elvetra.x.fastcar.util.ComparatorCredit;
import com.elvetra.x.fastcar.util.ComparatorOrder;
import com.elvetra.x.fastcar.util.ComparatorPrice;
import com.elvetra.x.fastcar.util.ComparatorSpace;
import com.elvetra.x.fastcar.util.CoodinateCovertor;
import com.elvetra.x.fastcar.util.LngLat;
import com.elvetra.x.fastcar.util.ToastUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivitySearch extends BaseActivity {


    @Bind(R.id.listview)
    ListView     listView;
    QuickAdapter quickAdapter;

    /**
     * Holds the most recent polled list. It stays empty until the first non-null response, so
     * tapping a sort header before then sorts nothing.
     */
    List<TUserStation> adapterdata = new ArrayList<>();
    /**
     * The four arrows, one per sort header. Each arrow's tag holds "1" or "2" and picks that
     * header's next sort direction. dataSort calls equals on the tag, so every arrow needs a
     * non-null tag before its header is first tapped.
     */
    @Bind(R.id.img_icon_1)
    ImageView  img_icon_1;
    @Bind(R.id.img_icon_2)
    ImageView  img_icon_2;
    @Bind(R.id.img_icon_3)
    ImageView  img_icon_3;
    @Bind(R.id.img_icon_4)
    ImageView  img_icon_4;
    @Bind(R.id.avi)
    AVLoadingIndicatorView avi;
    /**
     * Shows the seconds left in the countdown, written by TimeCount.onTick.
     */
    @Bind(R.id.txt_time)
    TextView               txt_time;
    /**
     * The running countdown. stopTimer sets it to null, so a second stopTimer call does nothing.
     */
    private TimeCount time;
    /** Polls the responses; onDestroy cancels it. */
    private Timer t;
    /** The order of the last sort header tapped; the polled lists are sorted by it. */
    private Comparator<TUserStation> comparator = new ComparatorSpace(1);

    @Bind(R.id.txt_receivnum)
    TextView txt_receivnum;
    /**
     * Written by convert for the current row and read again a few lines later in the same call, so
     * no value carries over from one row to the next.
     */
    Double distance;
    private int recieveMesNum;

    /**
     * Hides every arrow, so after a tap only the tapped header's arrow shows.
     */
    public void initLin() {
        img_icon_1.setVisibility(View.INVISIBLE);
        img_icon_2.setVisibility(View.INVISIBLE);
        img_icon_3.setVisibility(View.INVISIBLE);
        img_icon_4.setVisibility(View.INVISIBLE);
    }

    /**
     * Tag "1" sorts with argument 1, shows the down arrow and sets the tag to "2". Any other tag
     * sorts with -1, shows the up arrow and sets the tag to "1". Example: the first tap on lin_2
     * (tag "1") sorts with ComparatorPrice(1), and a second tap sorts with ComparatorPrice(-1).
     * Each header keeps its own tag, so switching headers does not reset the direction of the
     * others.
     */
    @OnClick({R.id.lin_1, R.id.lin_2, R.id.lin_3, R.id.lin_4})
    public void dataSort(LinearLayout  lin) {
        initLin();
        switch (lin.getId()) {
            case R.id.lin_1:
                img_icon_1.setVisibility(View.VISIBLE);
                if (img_icon_1.getTag().equals("1")) {
                    img_icon_1.setImageDrawable(getResources().getDrawable(R.drawable.arrow_search_down));
                    img_icon_1.setTag("2");
                    // Sorts adapterdata in place, keeps the comparator for the next polls and
                    // then refills the adapter with it.
                    Collections.sort(adapterdata, comparator = new ComparatorSpace(1));
                    quickAdapter.clear();
                    quickAdapter.addAll(adapterdata);
                } else {
                    img_icon_1.setImageDrawable(getResources().getDrawable(R.drawable.arrow_search_up));
                    img_icon_1.setTag("1");
                    Collections.sort(adapterdata, comparator = new ComparatorSpace(-1));
                    quickAdapter.clear();
                    quickAdapter.addAll(adapterdata);
                }
                break;
            // Same toggle as lin_1, ordered by ComparatorPrice; lin_3 and lin_4 follow with
            // ComparatorCredit and ComparatorOrder.
            case R.id.lin_2:
                img_icon_2.setVisibility(View.VISIBLE);
                if (img_icon_2.getTag().equals("1")) {
                    img_icon_2.setImageDrawable(getResources().getDrawable(R.drawable.arrow_search_down));
                    img_icon_2.setTag("2");
                    Collections.sort(adapterdata, comparator = new ComparatorPrice(1));
                    quickAdapter.clear();
                    quickAdapter.addAll(adapterdata);
                } else {
                    img_icon_2.setImageDrawable(getResources().getDrawable(R.drawable.arrow_search_up));
                    img_icon_2.setTag("1");
                    Collections.sort(adapterdata, comparator = new ComparatorPrice(-1));
                    quickAdapter.clear();
                    quickAdapter.addAll(adapterdata);
                }
                break;
            case R.id.lin_3:
                img_icon_3.setVisibility(View.VISIBLE);
                if (img_icon_3.getTag().equals("1")) {
                    img_icon_3.setImageDrawable(getResources().getDrawable(R.drawable.arrow_search_down));
                    img_icon_3.setTag("2");
                    Collections.sort(adapterdata, comparator = new ComparatorCredit(1));
                    quickAdapter.clear();
                    quickAdapter.addAll(adapterdata);
                } else {
                    img_icon_3.setImageDrawable(getResources().getDrawable(R.drawable.arrow_search_up));
                    img_icon_3.setTag("1");
                    Collections.sort(adapterdata, comparator = new ComparatorCredit(-1));
                    quickAdapter.clear();
                    quickAdapter.addAll(adapterdata);
                }
                break;
            case R.id.lin_4:
                img_icon_4.setVisibility(View.VISIBLE);
                if (img_icon_4.getTag().equals("1")) {
                    img_icon_4.setImageDrawable(getResources().getDrawable(R.drawable.arrow_search_down));
                    img_icon_4.setTag("2");
                    Collections.sort(adapterdata, comparator = new ComparatorOrder(1));
                    quickAdapter.clear();
                    quickAdapter.addAll(adapterdata);
                } else {
                    img_icon_4.setImageDrawable(getResources().getDrawable(R.drawable.arrow_search_up));
                    img_icon_4.setTag("1");
                    Collections.sort(adapterdata, comparator = new ComparatorOrder(-1));
                    quickAdapter.clear();
                    quickAdapter.addAll(adapterdata);
                }
                break;

        }
    }

    @Override
    protected void initView() {
        // The bound fields below exist only inside this layout.
        setContentView(R.layout.activity_carsearch);
    }

    @Override
    protected void initData() {
        super.initData();
        // Makes this instance reachable from elsewhere in the app through FastCarApplication.
        FastCarApplication.setMainActivity(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);//极光推送
        // Falls back to 0 when the extra is absent. This local hides the field of the same name.
        int recieveMesNum = getIntent().getIntExtra("recieveMesNum",0);
        // The count is wrapped in font and strong tags so that Html.fromHtml shows it red and bold
        // inside the waiting message.
        String message = "正在等待<font color='#FF0000' size='33'><strong>"+recieveMesNum+"</strong></font>"+"个停车场响应接单";
        txt_receivnum.setText(Html.fromHtml(message));
        // Registering lets onServiceStateChange receive EventPayOrder. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // 600000 ms in total with a tick every 1000 ms gives a 600 s countdown. The first tick
        // shows about "599s" or "600s", because onTick divides the milliseconds as integers.
        time = new TimeCount(600000, 1000);
        time.start();
        // Polls the responses every 3 s after a 1 s delay, on a background thread, until
        // onDestroy.
        t = new Timer();
        // The first poll runs after 1 s and then one runs every 3 s on the Timer's background
        // thread. The direct call at the end of initData covers the start.
        t.schedule(new task(), 1000, 3000);
        quickAdapter = new QuickAdapter<TUserStation>(ActivitySearch.this, R.layout.item_car_station) {

            @Override
            protected void convert(BaseAdapterHelper helper, final TUserStation tUserStation) {

                // Distance runs from Global.pintPoit to the station's coordinates. These arrive as
                // strings, so parseDouble throws NumberFormatException for a non-numeric value.
                Double lon1 = Global.pintPoit.longitude;
                Double lat1 = Global.pintPoit.latitude;
                Double lon2 = Double.parseDouble(tUserStation.gettStation().gettStaLongitude());
                Double lat2 = Double.parseDouble(tUserStation.gettStation().gettStaLatitude());
                distance = AMapUtil.distanceByLongNLat(lon1, lat1, lon2, lat2);

                // The entrust button opens a dialog for this row's station. Confirming calls
                // generateRunningOrder for that station, and cancelling does nothing.
                helper.setOnClickListener(R.id.weituo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            final WeiTuoDialog confirmDialog = new WeiTuoDialog(ActivitySearch.this);
                            confirmDialog.initDate(tUserStation);
                            confirmDialog.show();
                            confirmDialog.setOnOperateListener(new WeiTuoDialog.OnOperateListener() {
                                @Override
                                public void onConfirm(WeiTuoDialog dialog) {
                                    generateRunningOrder(tUserStation);

                                }

                                @Override
                                public void onCancel(WeiTuoDialog dialog) {

                                }
                            });
                    }
                });


                TextView hour = helper.getView(R.id.txt_hour);
                TextView top = helper.getView(R.id.txt_top);

                TextView dan = helper.getView(R.id.txt_dan);
                TextView credit = helper.getView(R.id.txt_credit);
                TextView txt_daynight = helper.getView(R.id.txt_daynight);
                TextView no = helper.getView(R.id.text_no);
                TextView txt_distance = helper.getView(R.id.txt_distance);

                ImageView imghead = helper.getView(R.id.imghead);
                // The default icon is shown while the avatar loads and stays if the load fails.
                Picasso.with(ActivitySearch.this)
                        .load(tUserStation.gettNavUser().getcAvator())
                        .placeholder(R.drawable.default_nav_icon)
                        .error(R.drawable.default_nav_icon)
                        .into(imghead);
                // The distance is treated as metres. Up to 1000 it is shown as whole metres, and
                // above that as kilometres with two decimals: 850.4 gives "850m" and 1534 gives
                // "1.53km".
                if (distance <= 1000) {
                    final String dis = String.format("%.0f", distance);
                    txt_distance.setText(dis + "m");
                } else {

                    final String dis = String.format("%.2f", distance / 1000);
                    txt_distance.setText(dis + "km");
                }
                hour.setText(tUserStation.gettStation().gettStaHour() + "元");
                top.setText(tUserStation.gettStation().gettStaTop() + "分钟");

                // The empty string turns the numeric order count into text for setText.
                dan.setText("" + tUserStation.gettNavUser().getOrderNum());
                // A night price of 0 shows only the currency suffix, without a number.
                txt_daynight.setText((tUserStation.gettStation().gettStaNight() == 0 ? "" :tUserStation.gettStation().gettStaNight()+"") + "元");
                credit.setText(tUserStation.gettNavUser().getAvgScore() + "");
                no.setText(tUserStation.gettNavUser().getcNo() + "");


            }
        };

        // The adapter is attached before the first direct fetch so that its results have somewhere
        // to go.
        listView.setAdapter(quickAdapter);
        getUserResponseData();

    }

    /**
     * 生成订单
     */
    public void generateRunningOrder(final TUserStation tUserStation) {
        ApiEngine.getInstance().getApiObservable(
                ApiEngine.getInstance().getApiService().update(tUserStation.gettUserid(), Global.orderNO, tUserStation.gettStationid())
        ).subscribe(new HttpSubscriber<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                final ConmenConfirmDialog conmenConfirmDialog = new ConmenConfirmDialog(ActivitySearch.this,"订单已生成，订单编号:\n"+Global.orderNO);
                conmenConfirmDialog.setBtnOkTitle("确定");
                conmenConfirmDialog.setBtnCancelTitle("导航");
                conmenConfirmDialog.setOnOperateListener(new ConmenConfirmDialog.OnOperateListener() {
                    @Override
                    public void onConfirm(ConmenConfirmDialog dialog) {
                        //跳转到运行订单页面
                        Intent intent = new Intent(ActivitySearch.this,RunningOrderActivityDetail.class);
                        intent.putExtra("comfromPayActivity","PayActivity");
                        startActivity(intent);
                        dialog.dismiss();

                        // stopTimer runs TimeCount.onFinish, which calls reMoveResponseData and
                        // finish as well.
                        stopTimer();
                        finish();
                    }
                    @Override
                    public void onCancel(ConmenConfirmDialog dialog) {
                        dialog.dismiss();
                        // The navigation app is launched after finish, still using this activity
                        // as its context. If neither map app is installed, nothing is launched.
                        stopTimer();
                        finish();
                        //优先级为1.高德，2.百度
                        //使用地图引导跳转
                        if ( AMapUtil.isInstallByRead("com.autonavi.minimap")) {
                            //安装了高德地图
                            AMapUtil.setUpGaodeAppByMine(ActivitySearch.this,
                                    Double.parseDouble(tUserStation.gettStation().gettStaLatitude()),Double.parseDouble(tUserStation.gettStation().gettStaLongitude()));
                        } else if ( AMapUtil.isInstallByRead("com.baidu.BaiduMap")) {
                            //安装了百度地图
                            CoodinateCovertor coodinateCovertor = new CoodinateCovertor();
                            // LngLat takes longitude first here. bd_encrypt converts both points
                            // into Baidu's coordinate system before they are handed to the Baidu
                            // app.
                            LngLat desLocPostion = new LngLat(Double.parseDouble(tUserStation.gettStation().gettStaLongitude()),Double.parseDouble(tUserStation.gettStation().gettStaLatitude()));

                            // The trip starts at Global.latLng, while the list distances use
                            // Global.pintPoit.
                            LngLat myLocPosition = new LngLat(Global.latLng.longitude, Global.latLng.latitude);

                            LngLat desLocBDLngLat = coodinateCovertor.bd_encrypt(desLocPostion);
                            LngLat myLocBDLngLat = coodinateCovertor.bd_encrypt(myLocPosition);
                            AMapUtil.setUpBaiduAPPByMine(ActivitySearch.this,myLocBDLngLat.getLantitude(),
                                    myLocBDLngLat.getLongitude(),desLocBDLngLat.getLantitude(),desLocBDLngLat.getLongitude());
                        }

                    }
                });
                conmenConfirmDialog.show();
                // The responses are cancelled as soon as the dialog opens, before the user picks a
                // button.
                reMoveResponseData();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.show(ActivitySearch.this,"订单生成失败");
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(Integer result) {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Runs one extra fetch at once, outside the Timer schedule.
     */
    public void refreshLogInfo() {
        getUserResponseData();
    }

    /**
     * 搜索响应数据
     */
    public void getUserResponseData() {

        ApiEngine.getInstance().getApiObservable(
                ApiEngine.getInstance().getApiService().clintResponOrder(Global.orderNO)
        ).subscribe(new HttpSubscriber<HttpResponseListData<TUserStation>>() {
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
            public void onNext(HttpResponseListData<TUserStation> data) {
                // A null list keeps the previous data on screen. A non-null list always replaces
                // it and is sorted by the last header tapped, nearest first until one is.
                if(data.getList()!=null) {
                    // adapterdata now points at the response's own list, which is sorted in place.
                    // dataSort later re-sorts this same list.
                    adapterdata = data.getList();
                    Collections.sort(adapterdata, comparator);
                    quickAdapter.clear();
                    quickAdapter.addAll(adapterdata);
                }
            }
        });
    }

    /**
     * Sends clientCancelOrder for Global.orderNO. Nothing here reacts to its result or error, and
     * callers go on without waiting for it.
     */
    public void reMoveResponseData() {

        ApiEngine.getInstance().getApiObservable(
                ApiEngine.getInstance().getApiService().clientCancelOrder(Global.orderNO)
        ).subscribe(new HttpSubscriber<Integer>() {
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
            public void onNext(Integer result) {

            }
        });
    }

    @OnClick(R.id.btn_over)
    public void end() {
        // The same confirmation as the back button. The request ends only through the dialog's
        // positive button.
        showDialog("是否确定结束本次导停请求");
    }

    /**
     * Calling onFinish directly runs TimeCount's handler, which calls reMoveResponseData and
     * finish. A caller that already called reMoveResponseData therefore sends it twice. The
     * countdown is then cancelled and set to null, so later calls skip all of this.
     */
    private void stopTimer() {
        if (time != null) {
            time.onFinish();
            time.cancel();
            time = null;
        }
    }

    /**
     * Because the dialog is not cancelable, only its two buttons close it. The negative button
     * just closes it, and the positive button cancels the responses, stops the countdown and
     * finishes.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }

        );
        builder.setPositiveButton("结束", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reMoveResponseData();
                        stopTimer();
                        finish();
                    }

                }

        );
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Timer.cancel stops future polls but does not interrupt one already running. stopTimer
        // can still send clientCancelOrder here if the countdown was running.
        t.cancel();

        stopTimer();
    }

    @Override
    public void onBackPressed() {
        showDialog("是否确定结束本次导停请求");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceStateChange(EventPayOrder event) {
        if (event !=null) {
            reMoveResponseData();
            stopTimer();
            finish();
        }
    }


    /**
     * Counts down the search time. onFinish runs at expiry and also whenever stopTimer calls it
     * directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            reMoveResponseData();
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the fraction: 599500 ms shows "599s".
            txt_time.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * Runs on the Timer's background thread and starts one fetch each time it fires.
     */
    class task extends TimerTask {

        @Override
        public void run() {
            getUserResponseData();
        }
    }



}
