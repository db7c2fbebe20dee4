/*
 * Shows the user's cancelled orders as a paged, pull-to-refresh list on top of BaseListFragment.
 * initView inflates the layout, the binder fills the three view fields, and the getters hand those
 * views to the base class. invokeRequest fetches one page of orders, and the adapter turns each
 * TOrder into a row that opens the detail screen when tapped.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.ptr.PtrFrameLayout;

import rx.Observable;

public class CancelFragment extends BaseListFragment {

  @Bind(R.id.listview) MultiStateListView listView;
  @Bind(R.id.ptr_frame) PtrFrameLayout ptrFrameLayout;
  @Bind(R.id.load_more_list_view_container) LoadMoreContainerBase loadMoreContainerBase;

  @Override
  protected View initView(Bundle savedInstanceState) {
    // Inflated with a null parent, so the root's layout parameters from the XML are not applied by
    // this call.
    View order_view_load = getInflater().inflate(R.layout.activity_order_cancel, null);
    return order_view_load;
  }

  @Override
  public QuickAdapter getAdapter() {
    return new QuickAdapter<TOrder>(getActivity(), R.layout.item_order_cancel) {

      @Override public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after every data change, so a load that leaves the adapter with no rows switches
        // the list to its empty view.
        if (getCount() == 0) {
          listView.showEmptyView();
        }
      }

      @Override
      protected void convert(BaseAdapterHelper helper, final TOrder tOrder) {
        // Each bind attaches a new listener that captures this row's order, so a recycled row
        // opens the order it currently shows. The order travels as a Serializable extra under the
        // key tOrder.
        helper.getView(R.id.lin_content).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            Intent intent = new Intent(getActivity(),CancelOderDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("tOrder",tOrder);
            intent.putExtras(bundle);
            startActivity(intent);
          }
        });
        TextView txt_time = helper.getView(R.id.txt_time);
        TextView txt_station = helper.getView(R.id.txt_station);
        TextView txt_userid = helper.getView(R.id.txt_userid);
        ImageView img_cartype = helper.getView(R.id.img_cartype);

        // Two car-type strings pick their own icons; any other value, including an unexpected one,
        // falls back to the huoche icon.
        if (tOrder.gettCars().getCarType().equals("轿车")){
          img_cartype.setBackgroundResource(R.drawable.jiaoche);
        } else if (tOrder.gettCars().getCarType().equals("客车")){
          img_cartype.setBackgroundResource(R.drawable.keche);
        }else {
          img_cartype.setBackgroundResource(R.drawable.huoche);
        }

        TextView txt_paystate = helper.getView(R.id.txt_paystate);
        // A cancel direction of 1 is labelled as cancelled by the car owner, in orange; every
        // other value is labelled as cancelled by staff, in blue.
        if (tOrder.gettCancelDirection()==1){
          txt_paystate.setText("车主取消");
          txt_paystate.setTextColor(getResources().getColor(R.color.cube_holo_orange_dark));
        }else {
          txt_paystate.setText("导停员取消");
          txt_paystate.setTextColor(getResources().getColor(R.color.blue));
        }
        // The stop time string is parsed to a Date and then formatted again by DateUtil for
        // display.
        txt_time.setText(DateUtil.getTimestampString(DateUtil.String2Date(tOrder.gettStopTime())));
        txt_station.setText(tOrder.gettStation().gettStationName());
        txt_userid.setText("工号:"+tOrder.gettOrderNavUserId());
      }
    };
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
  public Observable<HttpResponse<HttpResponseListData<TOrder>>> invokeRequest(int page,
      int pageSize) {
    // page and pageSize come from the base class's paging; the third argument is fixed at 201 for
    // this list.
    return ApiEngine.getInstance()
        .getApiService()
        .
            getOrderByUser(page, pageSize, 201);
  }
}
