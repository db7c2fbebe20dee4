/*
 * Walks the parking request against TestBackend with a simulated GPS fix at fixed coordinates. The
 * home screen takes the location, and 导停 creates an order and opens ActivitySearch. ActivitySearch
 * keeps polling for the stations that answered and lists them. Further tests cover place search,
 * column sorting, withdrawing the request by back, the end button, a payment event or the
 * countdown, entrusting a guide, and which navigation package is launched. setUp signs up a new
 * owner with one car, and every waiting screen is built through open() so tearDown can destroy it.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.elvetra.x.fastcar.AppTestRunner;
import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.model.EventPayOrder;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.api.model.TUserStation;
import com.elvetra.x.fastcar.global.Global;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.TestBackend;

import static com.elvetra.x.fastcar.TestSupport.addCar;
import static com.elvetra.x.fastcar.TestSupport.call;
import static com.elvetra.x.fastcar.TestSupport.click;
import static com.elvetra.x.fastcar.TestSupport.newPhone;
import static com.elvetra.x.fastcar.TestSupport.nextStarted;
import static com.elvetra.x.fastcar.TestSupport.reset;
import static com.elvetra.x.fastcar.TestSupport.runFor;
import static com.elvetra.x.fastcar.TestSupport.signUp;
import static com.elvetra.x.fastcar.TestSupport.text;
import static com.elvetra.x.fastcar.TestSupport.type;
import static com.elvetra.x.fastcar.TestSupport.waitFor;
import static com.elvetra.x.fastcar.TestSupport.waitForToast;
import static com.elvetra.x.fastcar.TestSupport.withoutBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ParkingTest {

    /** People's Square, Shanghai: four seeded stations lie within the guides' radius. */
    static final double LAT = 31.2317;
    static final double LON = 121.4726;

    @Before
    public void setUp() {
        TestBackend.get();
        signUp(newPhone(), "secret1");
        addCar("沪A12345", "轿车");
    }

    /** Each waiting screen a test opened; tearDown destroys those still alive. */
    private final List<ActivityController<ActivitySearch>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Destroying the waiting screens before reset() stops their polling, as
        // endingAsksThenWithdrawsTheRequestAndStopsPolling shows destroy does.
        opened.stream().filter(c -> !c.get().isDestroyed()).forEach(c -> c.pause().stop().destroy());
        reset();
    }

    static MainActivity startMain() {
        // Fine location is granted before setup so the home screen can ask for updates; the fix is
        // simulated afterwards and idle() delivers it on the main looper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LON);
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** 导停 from the home screen; answers the ActivitySearch intent it opens. */
    static Intent requestParking(MainActivity main) {
        click(main, R.id.btn_daoting);
        // The order is created asynchronously, so the test waits until a started activity is
        // queued before taking it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return nextStarted(main);
    }

    private ActivityController<ActivitySearch> open(Intent intent) {
        // setup() takes the screen to resumed, and the controller is kept so the lifecycle can be
        // finished later.
        opened.add(Robolectric.buildActivity(ActivitySearch.class, intent).setup());
        return opened.get(opened.size() - 1);
    }

    private ActivitySearch waitingScreen() {
        ActivitySearch search = open(requestParking(startMain())).get();
        // Four stations answer, so a list of 4 means every answer has arrived.
        waitFor(() -> search.listView.getCount() == 4);
        return search;
    }

    private static String row(ListView list, int index, int id) {
        View row = list.getAdapter().getView(index, null, list);
        return text(row, id);
    }

    private static TOrder order(String orderNo) {
        return call(ApiEngine.getInstance().getApiService().getOrderByOrderNo(orderNo));
    }

    @Test
    public void homeTakesTheLocationAndOpensThePlaceSearch() {
        MainActivity main = startMain();
        // The current position and the stop point both start at the fix.
        assertEquals(LAT, Global.latLng.latitude, 1e-9);
        assertEquals(LON, Global.pintPoit.longitude, 1e-9);
        click(main, R.id.txt_addr);
        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
    }

    @Test
    public void searchListsTheCitysPlacesAndTheChoiceBecomesTheStopPoint() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        type(search, R.id.edit_search, "广场");
        click(search, R.id.img_search);
        waitFor(() -> search.listview.getCount() > 0);
        // 广场 finds exactly one place in the current city.
        assertEquals(1, search.listview.getCount());
        assertEquals("黄浦区人民广场", row(search.listview, 0, R.id.addr));

        // Changing citycode makes the next search run in another city; the IME search action with
        // the field focused submits it, as the keyboard would.
        Global.citycode = "010";
        EditText edit = (EditText) search.findViewById(R.id.edit_search);
        edit.setText("站");
        shadowOf(search).setCurrentFocus(edit);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "东城区北京站".equals(row(search.listview, 0, R.id.addr)));
        assertEquals(1, search.listview.getCount());

        View tapped = search.listview.getAdapter().getView(0, null, search.listview);
        tapped.findViewById(R.id.line_addr).performClick();
        // Result code 2 carries the chosen address and its LatLonPoint back to the caller.
        assertEquals(2, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("东城区北京站", result.getStringExtra("selectaddr"));

        MainActivity main = startMain();
        click(main, R.id.txt_addr);
        // The home screen takes the result under code 2 and moves the stop point to the chosen
        // place.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 2, result);
        LatLonPoint point = result.getParcelableExtra("point");
        assertEquals("东城区北京站", text(main, R.id.txt_addr));
        assertEquals(point.getLatitude(), Global.pintPoit.latitude, 1e-9);
        assertEquals(39.902980, Global.pintPoit.latitude, 1e-9);
    }

    @Test
    public void daotingSendsTheOrderAndWaitsForTheStationsThatAnswered() {
        MainActivity main = startMain();
        Intent intent = requestParking(main);
        assertEquals(ActivitySearch.class.getName(), intent.getComponent().getClassName());
        // recieveMesNum carries how many stations got the request: 4 here.
        assertEquals(4, intent.getIntExtra("recieveMesNum", 0));
        TOrder order = order(Global.orderNO);
        // The order just sent has status 100 and the fix's latitude as its stop latitude.
        assertEquals(100, order.gettOrderStatus().intValue());
        assertEquals(String.valueOf(LAT), order.gettStopLat());

        ActivitySearch search = open(intent).get();
        assertEquals("正在等待4个停车场响应接单", text(search, R.id.txt_receivnum));
    }

    @Test
    public void waitingRowsShowEachStationAndCountDown() {
        ActivitySearch search = waitingScreen();
        ListView list = search.listView;
        // Under a kilometre the distance is shown in metres (270m), above it in km with two
        // decimals (1.17km); row 1 shows only the unit 元 with no amount.
        assertEquals("270m", row(list, 0, R.id.txt_distance));
        assertEquals("10元", row(list, 0, R.id.txt_hour));
        assertEquals("15分钟", row(list, 0, R.id.txt_top));
        assertEquals("5元", row(list, 0, R.id.txt_daynight));
        assertEquals("1001", row(list, 0, R.id.text_no));
        assertEquals("35", row(list, 0, R.id.txt_dan));
        // 4.3 matches the one-decimal rounding that ModelRulesTest checks.
        assertEquals("4.3", row(list, 0, R.id.txt_credit));
        assertEquals("1.17km", row(list, 1, R.id.txt_distance));
        assertEquals("元", row(list, 1, R.id.txt_daynight));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String shown = text(search, R.id.txt_time);
        // After one second the countdown must read from 590s to 599s; one more second must lower
        // it by exactly 1.
        assertTrue(shown, shown.matches("59\\ds"));
        int seconds = Integer.parseInt(shown.replace("s", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals((seconds - 1) + "s", text(search, R.id.txt_time));
    }

    @Test
    public void eachHeaderSortsAscendingThenDescending() {
        ActivitySearch search = waitingScreen();
        ListView list = search.listView;
        // Each header first sorts its column ascending, shows its own arrow and hides the other
        // arrows; a second tap reverses the order.
        click(search, R.id.lin_2);
        assertEquals(View.VISIBLE, search.img_icon_2.getVisibility());
        assertEquals(View.INVISIBLE, search.img_icon_1.getVisibility());
        assertEquals("10元", row(list, 0, R.id.txt_hour));
        assertEquals("20元", row(list, 3, R.id.txt_hour));
        click(search, R.id.lin_2);
        assertEquals("20元", row(list, 0, R.id.txt_hour));

        click(search, R.id.lin_3);
        assertEquals("3.9", row(list, 0, R.id.txt_credit));
        click(search, R.id.lin_3);
        assertEquals("4.8", row(list, 0, R.id.txt_credit));

        click(search, R.id.lin_4);
        assertEquals("8", row(list, 0, R.id.txt_dan));
        click(search, R.id.lin_4);
        assertEquals("120", row(list, 0, R.id.txt_dan));

        click(search, R.id.lin_1);
        assertEquals("270m", row(list, 0, R.id.txt_distance));
        // Descending by distance puts guide 1001's station, the nearest, last.
        click(search, R.id.lin_1);
        assertEquals("1001", row(list, 3, R.id.text_no));
        List<TUserStation> sorted = search.adapterdata;
        // Polling keeps replacing adapterdata; after the next replacement the chosen descending
        // order must still hold.
        waitFor(() -> search.adapterdata != sorted);
        assertEquals("1001", row(list, 3, R.id.text_no));

        // With no backend, a screen opened without an order shows the network toast, and sorting
        // its empty list leaves it empty without failing.
        withoutBackend(() -> {
            ActivitySearch unanswered = open(new Intent(RuntimeEnvironment.getApplication(), ActivitySearch.class)).get();
            waitForToast("网络请求超时，请在网络链接下重试！");
            click(unanswered, R.id.lin_2);
            assertEquals(0, unanswered.listView.getCount());
        });
    }

    @Test
    public void endingAsksThenWithdrawsTheRequestAndStopsPolling() {
        ActivitySearch search = waitingScreen();
        // Back only asks; the negative button keeps the screen open.
        search.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(!search.isFinishing());

        click(search, R.id.btn_over);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() runs what the positive button posted to the main looper, after which the screen
        // is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        String orderNo = Global.orderNO;
        // Withdrawing is asynchronous: the order reaches status 201 with cancel direction 1.
        waitFor(() -> order(orderNo).gettOrderStatus() == 201);
        assertEquals(1, order(orderNo).gettCancelDirection().intValue());

        // The screen is destroyed, and runFor(500) lets work already started finish. If the same
        // adapterdata object is still there 4 seconds later, no poll replaced it after destroy.
        opened.get(0).pause().stop().destroy();
        runFor(500);
        List<TUserStation> shown = search.adapterdata;
        runFor(4000);
        assertSame(shown, search.adapterdata);
    }

    @Test
    public void aPaymentEventOrTheEndOfTheCountdownAlsoWithdraws() {
        ActivitySearch search = waitingScreen();
        // An EventPayOrder finishes the screen at once and withdraws the order as the end button
        // does.
        EventBus.getDefault().post(new EventPayOrder());
        assertTrue(search.isFinishing());
        String first = Global.orderNO;
        waitFor(() -> order(first).gettOrderStatus() == 201);

        ActivitySearch second = waitingScreen();
        // Idling ten minutes runs the countdown out, which ends the wait and withdraws the order
        // in the same way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(second.isFinishing());
        String orderNo = Global.orderNO;
        waitFor(() -> order(orderNo).gettOrderStatus() == 201);
    }

    private static Dialog entrustFirstRow(ActivitySearch search) {
        // Taps the weituo view of the first row and returns the latest dialog it opened.
        View row = search.listView.getAdapter().getView(0, null, search.listView);
        row.findViewById(R.id.weituo).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void entrustingAGuideMakesTheOrderRunning() {
        ActivitySearch search = waitingScreen();
        Dialog weituo = entrustFirstRow(search);
        assertEquals("1001", text(weituo.findViewById(android.R.id.content), R.id.text_no));
        // The price is filled in after the dialog shows, so the test waits for 10.0.
        waitFor(() -> "10.0".equals(text(weituo.findViewById(android.R.id.content), R.id.txt_money)));

        // Confirming moves the order to status 101 with guide 1001 and station 1; a message dialog
        // then shows the order number.
        weituo.findViewById(R.id.ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_message) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("订单已生成，订单编号:\n" + Global.orderNO, text(done.findViewById(android.R.id.content), R.id.txt_message));
        TOrder order = order(Global.orderNO);
        assertEquals(101, order.gettOrderStatus().intValue());
        assertEquals(1001, order.gettOrderNavUserId().intValue());
        assertEquals(1, order.gettStation().gettStaId().intValue());

        // btn_ok opens RunningOrderActivityDetail and finishes the waiting screen; btn_cancel,
        // used in the next test, starts navigation instead.
        done.findViewById(R.id.btn_ok).performClick();
        Intent running = nextStarted(search);
        assertEquals(RunningOrderActivityDetail.class.getName(), running.getComponent().getClassName());
        assertTrue(search.isFinishing());
    }

    @Test
    public void navigationPrefersAMapThenBaiduThenNothing() {
        // Three rounds: the first package installed, then the second with the first removed, then
        // neither; each round expects the navigation intent to target the installed package, or
        // nothing when none is installed.
        for (String installed : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap", null}) {
            if (installed != null) {
                PackageInfo app = new PackageInfo();
                app.packageName = installed;
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
            }
            ActivitySearch search = waitingScreen();
            entrustFirstRow(search).findViewById(R.id.ok).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
            Intent navigation = nextStarted(search);
            if (installed == null) {
                assertNull(navigation);
            } else {
                assertEquals(installed, navigation.getPackage());
                // Removing the package keeps the next round from seeing it.
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(installed);
            }
        }
    }
}
