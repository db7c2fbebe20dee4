/*
 * Robolectric tests for the running-order detail screen, opened as if returning from payment with
 * the extra comfromPayActivity set. Each test creates an order with runningOrder(), opens the
 * screen, and waits in drawnRoute until the route search has stored its result, so clicks happen
 * only after the data has loaded. Cancel and complete both go through a confirmation dialog whose
 * btn_ok is clicked. Their outcome is then checked on the backend order and on the activity the
 * screen starts. The first test also covers the screen with no backend reachable.
 */
package com.elvetra.x.fastcar.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.PopupWindow;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.DriveRouteResult;
import com.elvetra.x.fastcar.AppTestRunner;
import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.model.TCarUser;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.global.Global;
import com.elvetra.x.fastcar.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import backend.TestBackend;

import static com.elvetra.x.fastcar.TestSupport.call;
import static com.elvetra.x.fastcar.TestSupport.click;
import static com.elvetra.x.fastcar.TestSupport.nextStarted;
import static com.elvetra.x.fastcar.TestSupport.order;
import static com.elvetra.x.fastcar.TestSupport.reset;
import static com.elvetra.x.fastcar.TestSupport.runningOrder;
import static com.elvetra.x.fastcar.TestSupport.text;
import static com.elvetra.x.fastcar.TestSupport.waitFor;
import static com.elvetra.x.fastcar.TestSupport.waitForToast;
import static com.elvetra.x.fastcar.TestSupport.withoutBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class RunningOrderTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @After
    public void tearDown() {
        reset();
    }

    /**
     * Every test opens the screen through this intent, with the extra that marks it as entered
     * from the payment screen.
     */
    private static RunningOrderActivityDetail openEntrusted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunningOrderActivityDetail.class)
                .putExtra("comfromPayActivity", "PayActivity");
        return Robolectric.buildActivity(RunningOrderActivityDetail.class, intent).setup().get();
    }

    /** The route that the screen handed to its DrivingRouteOverlay, once the search answered. */
    static DriveRouteResult drawnRoute(Object activity) {
        // An AtomicReference carries the result out because a lambda can only capture effectively
        // final locals.
        AtomicReference<DriveRouteResult> route = new AtomicReference<>();
        waitFor(() -> {
            try {
                // Reads the private mDriveRouteResult field by reflection on each poll until it is
                // non-null; reflection failures are rethrown unchecked as IllegalStateException.
                Field field = activity.getClass().getDeclaredField("mDriveRouteResult");
                field.setAccessible(true);
                route.set((DriveRouteResult) field.get(activity));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return route.get() != null;
        });
        return route.get();
    }

    @Test
    public void entrustedOrderLoadsAndItsRouteIsDrawn() {
        // The route starts from this device location; its latitude is asserted on the drawn route
        // below.
        Global.latLng = new LatLng(31.2317, 121.4726);
        // With nothing listening the load times out, and then clicking each action button must
        // open no dialog.
        withoutBackend(() -> {
            RunningOrderActivityDetail waiting = openEntrusted();
            waitForToast("网络请求超时，请在网络链接下重试！");
            PackageInfo amap = new PackageInfo();
            amap.packageName = "com.autonavi.minimap";
            // The package is installed before the clicks so the navigation button is tried with
            // its target app present.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
            for (int button : new int[]{R.id.imgup, R.id.img_daohang, R.id.btn_cancel, R.id.complete}) {
                click(waiting, button);
            }
            assertNull(ShadowDialog.getLatestDialog());
        });
        // Creates the order that the second screen loads once the backend is back.
        runningOrder();
        RunningOrderActivityDetail activity = openEntrusted();
        DriveRouteResult route = drawnRoute(activity);
        // The start equals Global.latLng set above; the target latitude and the 270 m path come
        // from the order's parking spot, with 1 m of tolerance on the distance.
        assertEquals(31.2317, route.getStartPos().getLatitude(), 1e-9);
        assertEquals(31.2330, route.getTargetPos().getLatitude(), 1e-9);
        assertEquals(270, route.getPaths().get(0).getDistance(), 1);

        click(activity, R.id.imgup);
        // imgup shows a popup, which is found as the application's latest PopupWindow; the order
        // details are read from its content view.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = pop.getContentView();
        assertEquals("沪A12345", text(view, R.id.txt_brand));
        assertEquals("0.0", text(view, R.id.txt_totalmoney));
        // The route distance of 270 is shown with an m suffix.
        assertEquals("270m", text(view, R.id.txt_space));
        assertEquals("10元", text(view, R.id.txt_hour));
        assertEquals("15分钟", text(view, R.id.txt_top));
        assertEquals("5元", text(view, R.id.txt_night));
        assertEquals("人民广场停车场", text(view, R.id.txt_staname));
        assertEquals("1001", text(view, R.id.text_userid));
        assertEquals("4.3", text(view, R.id.txt_credit));
        assertEquals("35单", text(view, R.id.txt_dan));
        assertEquals("13900001001", text(view, R.id.txt_phone));
    }

    @Test
    public void cancellingAsksThenCancelsAsTheOwner() {
        String orderNo = runningOrder();
        RunningOrderActivityDetail activity = openEntrusted();
        drawnRoute(activity);
        // Cancel first shows a confirmation dialog, and its btn_ok confirms.
        click(activity, R.id.btn_cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitForToast("取消订单成功");
        assertTrue(activity.isFinishing());
        TOrder order = order(orderNo);
        // After an owner-side cancel the backend order is expected at status 201 with cancel
        // direction 1.
        assertEquals(201, order.gettOrderStatus().intValue());
        assertEquals(1, order.gettCancelDirection().intValue());
        // Logs in again so the credit comes from the backend, where the cancel is expected to have
        // left 90.
        TCarUser signedIn = call(ApiEngine.getInstance().getApiService().login(Global.getUser().getcPhone(), "secret1"));
        assertEquals(90, signedIn.getcDefaultCredit().intValue());
    }

    @Test
    public void completingAsksThenOpensPaymentWithTheFee() {
        String orderNo = runningOrder();
        RunningOrderActivityDetail activity = openEntrusted();
        drawnRoute(activity);
        click(activity, R.id.complete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Payment opens only after the complete request returns, so the started intent is awaited.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = nextStarted(activity);
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        // The order travels as a Serializable extra under tOrder; it must carry the same order
        // number and a stop step of 1000, and the backend order must be at status 200.
        TOrder handed = (TOrder) pay.getSerializableExtra("tOrder");
        assertEquals(orderNo, handed.gettOrderNo());
        assertEquals(1000, handed.gettStopStep().intValue());
        assertEquals(200, order(orderNo).gettOrderStatus().intValue());
        assertTrue(activity.isFinishing());
    }
}
