/*
 * Checks the order lists on MainActivity and the two order-detail screens against TestBackend.
 * Orders are made through TestSupport helpers and moved on by direct API calls: complet finishes
 * an order, userjuan_Pay pays it with the first coupon, and cancel withdraws it with direction 1
 * or 2. The tests read rows built fresh by the adapter's getView, tap each row's lin_content to
 * see which screen opens, and feed results back with receiveResult to check that a row or button
 * changes in place.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvetra.x.fastcar.AppTestRunner;
import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.wxapi.WXPayEntryActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.TestBackend;

import static com.elvetra.x.fastcar.TestSupport.addCar;
import static com.elvetra.x.fastcar.TestSupport.call;
import static com.elvetra.x.fastcar.TestSupport.click;
import static com.elvetra.x.fastcar.TestSupport.newPhone;
import static com.elvetra.x.fastcar.TestSupport.order;
import static com.elvetra.x.fastcar.TestSupport.placeRunningOrder;
import static com.elvetra.x.fastcar.TestSupport.reset;
import static com.elvetra.x.fastcar.TestSupport.runFor;
import static com.elvetra.x.fastcar.TestSupport.runningOrder;
import static com.elvetra.x.fastcar.TestSupport.signUp;
import static com.elvetra.x.fastcar.TestSupport.text;
import static com.elvetra.x.fastcar.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class OrderListTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @After
    public void tearDown() {
        reset();
    }

    /**
     * Returns the order number it was given, so calls can be nested as finish(runningOrder()).
     */
    private static String finish(String orderNo) {
        call(ApiEngine.getInstance().getApiService().complet(orderNo));
        return orderNo;
    }

    private static void payWithCoupon(String orderNo) {
        // Takes the first coupon of the signed-in user; its one caller pays an order that is
        // already finished.
        int coupon = call(ApiEngine.getInstance().getApiService().userjuan_getList()).getList().get(0).getuJuanId();
        call(ApiEngine.getInstance().getApiService().userjuan_Pay(coupon, orderNo));
    }

    private static ListView shownList(MainActivity main, int count) {
        // Polls until the list's adapter exists and holds exactly count rows, because rows arrive
        // only after the load.
        waitFor(() -> {
            ListView list = (ListView) main.findViewById(R.id.listview);
            return list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        return (ListView) main.findViewById(R.id.listview);
    }

    private static View row(ListView list, int index) {
        // Passing no recycled view builds a new row from the adapter's data as it is at the time
        // of the call.
        return list.getAdapter().getView(index, null, list);
    }

    @Test
    public void historyTabListsFinishedOrdersAndMarksTheRowThatWasPaid() {
        String unpaid = finish(runningOrder());
        // The second finished order is the one paid, and it is expected as the top row.
        String paid = finish(placeRunningOrder());
        payWithCoupon(paid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = shownList(main, 2);
        View top = row(list, 0);
        assertEquals("已支付", text(top, R.id.txt_paystate));
        assertEquals("人民广场停车场", text(top, R.id.txt_station));
        // The guide number 1001 is shown after the 工号: prefix.
        assertEquals("工号:1001", text(top, R.id.txt_userid));
        assertTrue(text(top, R.id.txt_time).startsWith("2026-12-13 10:00~"));
        // getCreatedFromResId tells which drawable the row set as the car-type icon.
        assertEquals(R.drawable.jiaoche, shadowOf(top.findViewById(R.id.img_cartype).getBackground()).getCreatedFromResId());

        // A paid row opens the history detail with the order under tOrder; the unpaid row below
        // starts WXPayEntryActivity for a result instead.
        click(top.findViewById(R.id.lin_content));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryOderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(paid, ((TOrder) detail.getSerializableExtra("tOrder")).gettOrderNo());

        View second = row(list, 1);
        assertEquals("未支付", text(second, R.id.txt_paystate));
        click(second.findViewById(R.id.lin_content));
        ShadowActivity.IntentForResult pay = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WXPayEntryActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(unpaid, ((TOrder) pay.intent.getSerializableExtra("tOrder")).gettOrderNo());
        // The row reads 已支付 straight after the RESULT_OK, with no wait, so the screen changes the
        // row in place.
        shadowOf(main).receiveResult(pay.intent, Activity.RESULT_OK, null);
        assertEquals("已支付", text(row(list, 1), R.id.txt_paystate));
    }

    @Test
    public void anEmptyListSaysSo() {
        signUp(newPhone(), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.listview);
        // The empty view is attached after the load, so the test waits for it before reading its
        // text.
        waitFor(() -> list.getEmptyView() != null);
        assertEquals("暂无数据", ((TextView) list.getEmptyView()).getText().toString());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndOfflineTriesEnd() {
        signUp(newPhone(), "secret1");
        addCar("沪B00001", "客车");
        // Twelve finished orders span two pages: the first load shows 10 rows and the next page
        // adds the last 2.
        for (int i = 0; i < 12; i++) {
            finish(placeRunningOrder());
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The screen starts with no active network; runFor and idleFor let that failed start play
        // out. autoRefresh after the network returns must still load the first page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runFor(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((PtrFrameLayout) main.findViewById(R.id.ptr_frame)).autoRefresh();
        ListView list = shownList(main, 10);
        // Rows of the 客车 car added above show the keche icon.
        assertEquals(R.drawable.keche, shadowOf(row(list, 0).findViewById(R.id.img_cartype).getBackground()).getCreatedFromResId());
        // The screen's scroll listener is read from the ListView's private field so the test can
        // drive it directly.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // The same end-of-list scroll is sent first offline, then online; the list still reaches
        // 12 rows, so the offline try does not block the next page.
        for (NetworkInfo network : new NetworkInfo[]{null, online}) {
            shadowOf(connectivity).setActiveNetworkInfo(network);
            // First visible 5 plus 5 visible rows reaches the 10 rows loaded so far, which counts
            // as the end of the list.
            scroll.onScroll(list, 5, 5, list.getCount());
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        shownList(main, 12);
    }

    @Test
    public void historyDetailShowsTheRouteTheOrderAndWhetherItIsRated() {
        String orderNo = finish(runningOrder());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOderDetailActivity.class)
                .putExtra("tOrder", order(orderNo));
        HistoryOderDetailActivity activity = Robolectric.buildActivity(HistoryOderDetailActivity.class, intent).setup().get();
        // drawnRoute from RunningOrderTest reads the route the screen drew, about 270 long within
        // 1, the same distance the station list gives.
        assertEquals(270, RunningOrderTest.drawnRoute(activity).getPaths().get(0).getDistance(), 1);
        // Whether the order is rated is loaded asynchronously, so the button text is polled.
        waitFor(() -> "评价".equals(text(activity, R.id.btn_pingjia)));
        assertTrue(activity.findViewById(R.id.btn_pingjia).isClickable());

        // Window focus shows the order summary popup.
        activity.onWindowFocusChanged(true);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View view = pop.getContentView();
        assertTrue(text(view, R.id.txt_time).contains("~"));
        assertEquals("沪A12345", text(view, R.id.txt_brand));
        // The amount is shown with one decimal.
        assertEquals("10.0", text(view, R.id.txt_totalmoney));
        assertEquals("人民广场停车场", text(view, R.id.txt_staname));
        assertEquals("1001", text(view, R.id.text_userid));
        pop.dismiss();
        // After dismiss, imgup shows the popup again.
        click(activity, R.id.imgup);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        click(activity, R.id.btn_pingjia);
        ShadowActivity.IntentForResult rating = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserPingjiaActivity.class.getName(), rating.intent.getComponent().getClassName());
        // A RESULT_OK from UserPingjiaActivity switches the button to 已评价 and makes it
        // unclickable.
        shadowOf(activity).receiveResult(rating.intent, Activity.RESULT_OK, null);
        assertEquals("已评价", text(activity, R.id.btn_pingjia));
        assertFalse(activity.findViewById(R.id.btn_pingjia).isClickable());

        // Rating through the API and opening a new detail screen checks that the rated state is
        // also read from the backend, not only set by the activity result.
        call(ApiEngine.getInstance().getApiService().evaluate(orderNo, 5, "好"));
        HistoryOderDetailActivity again = Robolectric.buildActivity(HistoryOderDetailActivity.class, intent).setup().get();
        waitFor(() -> "已评价".equals(text(again, R.id.btn_pingjia)));
        assertFalse(again.findViewById(R.id.btn_pingjia).isClickable());
    }

    @Test
    public void cancelTabTellsWhoCancelledAndOpensTheDetail() {
        String byOwner = runningOrder();
        // Direction 1 is the owner's cancel and 2 the guide's, as the texts in the rows below
        // show.
        call(ApiEngine.getInstance().getApiService().cancel(byOwner, 1));
        String byGuide = placeRunningOrder();
        call(ApiEngine.getInstance().getApiService().cancel(byGuide, 2));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_cancel);
        ListView list = shownList(main, 2);
        // The guide-cancelled order, placed later, lists first.
        assertEquals("导停员取消", text(row(list, 0), R.id.txt_paystate));
        View ownerRow = row(list, 1);
        assertEquals("车主取消", text(ownerRow, R.id.txt_paystate));
        assertEquals("人民广场停车场", text(ownerRow, R.id.txt_station));
        assertEquals("工号:1001", text(ownerRow, R.id.txt_userid));

        click(ownerRow.findViewById(R.id.lin_content));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CancelOderDetailActivity.class.getName(), detail.getComponent().getClassName());
        CancelOderDetailActivity activity = Robolectric.buildActivity(CancelOderDetailActivity.class, detail).setup().get();
        // Focus shows the cancel-detail popup; only the leading 20 of the two times is checked
        // because they come from the clock of each run.
        activity.onWindowFocusChanged(true);
        View view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(text(view, R.id.txt_createtime).startsWith("20"));
        assertTrue(text(view, R.id.txt_canceltime).startsWith("20"));
        assertEquals("车主取消", text(view, R.id.txt_cancelderaction));
        assertEquals("人民广场停车场", text(view, R.id.txt_staname));
        assertEquals("1001", text(view, R.id.text_userid));
        assertEquals("13900001001", text(view, R.id.txt_phone));
    }
}
