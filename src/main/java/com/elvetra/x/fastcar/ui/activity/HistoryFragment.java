/*
 * Lists the user's orders page by page through BaseListFragment, which asks this class for its
 * adapter, list view, refresh frame, load-more container and page request. Each row shows a
 * car-type icon, the stop time range, the station and a user id label, and is coloured and wired
 * by order status: status 500 opens the detail screen and any other status opens the payment
 * screen for a result. When payment returns successfully, the order that was tapped is set to 500
 * in place and the adapter redraws, so the row switches to the paid style without a new request.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.api.response.HttpResponse;
import com.elvetra.x.fastcar.api.response.HttpResponseListData;
import com.elvetra.x.fastcar.ui.base.BaseListFragment;
import com.elvetra.x.fastcar.ui.widget.MultiStateListView;
import com.elvetra.x.fastcar.util.DateUtil;
import com.elvetra.x.fastcar.wxapi.WXPayEntryActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.ptr.PtrFrameLayout;

import rx.Observable;

public class HistoryFragment extends BaseListFragment {

    @Bind(R.id.listview)
    MultiStateListView listView;

    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrameLayout;

    @Bind(R.id.load_more_list_view_container)
    LoadMoreContainerBase loadMoreContainerBase;

    /**
     * Created in onCreate, so getAdapter returns null until onCreate has run.
     */
    QuickAdapter quickAdapter;

    @Override
    protected View initView(Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from whatever container the
        // base class attaches it to.
        View view= getInflater().inflate(R.layout.activity_history,null);
        return view;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows are bound from TOrder objects into item_historyorder; the adapter reads listView,
        // so the list must be bound before the data changes.
        quickAdapter=new QuickAdapter<TOrder>(getActivity(), R.layout.item_historyorder) {
            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                // The empty view is only ever shown from here; a later non-empty change does not
                // hide it again in this class.
                if(getCount()==0){
                    listView.showEmptyView();
                }
            }

            @Override
            protected void convert(BaseAdapterHelper helper, final TOrder tOrder) {
                TextView   txt_paystate=helper.getView(R.id.txt_paystate);
                TextView   txt_time=helper.getView(R.id.txt_time);
                TextView   txt_station=helper.getView(R.id.txt_station);
                TextView   txt_userid=helper.getView(R.id.txt_userid);
                ImageView img_cartype=helper.getView(R.id.img_cartype);

                // The first literal maps to jiaoche and the second to keche; any other car type,
                // including an unexpected one, falls through to huoche.
                if(tOrder.gettCars().getCarType().equals("轿车")){
                    img_cartype.setBackgroundResource(R.drawable.jiaoche);
                }
                else if(tOrder.gettCars().getCarType().equals("客车")){
                    img_cartype.setBackgroundResource(R.drawable.keche);
                }
                else {
                    img_cartype.setBackgroundResource(R.drawable.huoche);
                }
                // Both branches set a click listener, so a recycled row view never keeps the
                // listener from its previous order's status.
                if(tOrder.gettOrderStatus()==500){
                    txt_paystate.setText("已支付");
                    txt_paystate.setTextColor(getResources().getColor(R.color.cube_holo_orange_dark));
                    helper.getView(R.id.lin_content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(),HistoryOderDetailActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("tOrder",tOrder);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
                else {
                    txt_paystate.setText("未支付");
                    txt_paystate.setTextColor(getResources().getColor(R.color.blue));
                    helper.getView(R.id.lin_content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remembered before launching so onActivityResult can update this
                            // exact object, which is the one the adapter holds.
                            payingOrder=tOrder;
                            Intent intent=new Intent(getActivity(),WXPayEntryActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("tOrder",tOrder);
                            intent.putExtras(bundle);
                            // Started from the fragment, so the result comes back to this
                            // fragment's onActivityResult with PAY_REQUEST.
                            startActivityForResult(intent,PAY_REQUEST);
                        }
                    });
                }
               // Each time string is parsed to a Date and reformatted; the row shows them joined
               // as "start~end".
               String time= DateUtil.getTimestampString(DateUtil.String2Date(tOrder.gettStopTime()));
               String time_end= DateUtil.getTimestampString(DateUtil.String2Date(tOrder.gettOrderComplettime()));
               txt_time.setText(time+"~"+time_end);
               txt_station.setText(tOrder.gettStation().gettStationName());
               // The prefix label is followed by the raw user id from the order.
               txt_userid.setText("工号:"+tOrder.gettOrderNavUserId());
            }
        };
    }


    @Override
    public QuickAdapter getAdapter() {
        return quickAdapter;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public PtrFrameLayout getPtrFrameLayout() {
        return ptrFrameLayout;
    }

    @Override
    public LoadMoreContainerBase getLoadMoreContainer() {
        return loadMoreContainerBase;
    }

    @Override
    public Observable<HttpResponse<HttpResponseListData<TOrder>>> invokeRequest(int page, int pageSize) {
        // Page and page size come from the base class unchanged; the third argument is always 200.
        return ApiEngine.getInstance().getApiService().getOrderByUser(page,pageSize,200);
    }

    /**
     * Checked in onActivityResult to tell the payment screen's result apart from any other
     * request.
     */
    private static final int PAY_REQUEST=100;

    /**
     * The unpaid order whose row was tapped last, so its payment result marks that order.
     */
    private TOrder payingOrder;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity rtnActivity=getActivity();
        // Only a successful return from the payment screen changes data; on success the order whose
        // row was tapped is marked 500 and the list redrawn, so that row now opens the detail screen.
        if(resultCode==Activity.RESULT_OK && requestCode==PAY_REQUEST){
            payingOrder.settOrderStatus(500);
            getAdapter().notifyDataSetChanged();

        }
    }
}
