/*
 * Drives the payment screen, the rating screen and PayDialog on Robolectric against TestBackend,
 * which setUp obtains before each test and TestSupport.reset follows after. Payment tests open
 * WXPayEntryActivity with a finished order and wait for the coupon row before clicking anything,
 * then check the backend's order status: 500 after a successful payment, 200 while still unpaid.
 * WeChat answers are fed straight to onResp, and the rating test listens on EventBus for the
 * OrderRefresh the screen must post.
 */
package com.elvetra.x.fastcar.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.elvetra.x.fastcar.AppTestRunner;
import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.api.model.OrderRefresh;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.ui.activity.TouSuActivity;
import com.elvetra.x.fastcar.ui.activity.UserPingjiaActivity;
import com.elvetra.x.fastcar.ui.widget.PayDialog;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.TestBackend;

import static com.elvetra.x.fastcar.TestSupport.click;
import static com.elvetra.x.fastcar.TestSupport.finishedOrder;
import static com.elvetra.x.fastcar.TestSupport.nextStarted;
import static com.elvetra.x.fastcar.TestSupport.order;
import static com.elvetra.x.fastcar.TestSupport.reset;
import static com.elvetra.x.fastcar.TestSupport.text;
import static com.elvetra.x.fastcar.TestSupport.type;
import static com.elvetra.x.fastcar.TestSupport.waitFor;
import static com.elvetra.x.fastcar.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PayTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    @After
    public void tearDown() {
        // Runs after every test, failing ones included, so each test starts after a reset.
        reset();
    }

    /**
     * Starts the payment screen with the order in the "tOrder" extra, takes it through setup(),
     * and blocks until lin_juan is visible, which the tests use as the sign that the screen is
     * ready to click.
     */
    private static WXPayEntryActivity openPayment(TOrder order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("tOrder", order);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        waitFor(() -> activity.lin_juan.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void paymentShowsTheOrderAndPaysWithTheCoupon() {
        TOrder order = finishedOrder();
        WXPayEntryActivity activity = openPayment(order);
        assertEquals("1001", text(activity, R.id.text_userid));
        assertEquals("10.0", text(activity, R.id.txt_money));
        assertEquals("人民广场停车场", text(activity, R.id.txt_station));
        assertTrue(text(activity, R.id.txt_stoptime).startsWith("2026-12-13 10:00~"));

        // Choosing the coupon before toPay pays at once: the success toast shows, the rating
        // screen opens, the result is RESULT_OK and the backend moves the order to status 500.
        click(activity, R.id.cb_juan);
        click(activity, R.id.toPay);
        waitForToast("支付成功");
        Intent rating = nextStarted(activity);
        assertEquals(UserPingjiaActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(500, order(order.gettOrderNo()).gettOrderStatus().intValue());
    }

    @Test
    public void weChatPaySendsThePrepayRequestAndTheOrderStaysUnpaid() {
        TOrder order = finishedOrder();
        WXPayEntryActivity activity = openPayment(order);
        // Choosing WeChat sends a prepay request instead of paying directly.
        click(activity, R.id.cb_wechat);
        click(activity, R.id.toPay);
        // With no WeChat on the device the real SDK refuses the request, and says so.
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(item -> item.msg.startsWith("sendReq failed")));
        // No WeChat answer has come, so the screen stays open and the order stays at status 200.
        assertFalse(activity.isFinishing());
        assertEquals(200, order(order.gettOrderNo()).gettOrderStatus().intValue());
    }

    @Test
    public void weChatAnswerZeroLeadsToRatingAndAnyOtherCloses() {
        TOrder order = finishedOrder();
        WXPayEntryActivity activity = openPayment(order);
        // An errCode of 0 counts as paid: onResp shows a dialog whose OK button starts the rating
        // screen and finishes this one.
        PayResp paid = new PayResp();
        paid.errCode = 0;
        activity.onResp(paid);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", text(dialog.findViewById(android.R.id.content), R.id.txt_message));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(UserPingjiaActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second screen for the same order; a nonzero errCode, here -2, finishes it without the
        // rating step.
        WXPayEntryActivity other = openPayment(order);
        PayResp failed = new PayResp();
        failed.errCode = -2;
        other.onResp(failed);
        assertTrue(other.isFinishing());
    }

    /**
     * Collects each OrderRefresh posted on the default EventBus while it is registered.
     */
    public static class RefreshListener {
        final List<OrderRefresh> received = new ArrayList<>();

        @Subscribe
        public void onRefresh(OrderRefresh event) {
            received.add(event);
        }
    }

    @Test
    public void ratingTheGuideIsSavedAndTellsTheLists() {
        TOrder order = finishedOrder();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPingjiaActivity.class)
                .putExtra("tOrder", order);
        UserPingjiaActivity activity = Robolectric.buildActivity(UserPingjiaActivity.class, intent).setup().get();
        // The guide's name and the user id shown come from the order in the extra; the complaint
        // button opens TouSuActivity.
        assertEquals("王师傅", text(activity, R.id.txt_name));
        assertEquals("1001", text(activity, R.id.txt_cno));
        click(activity, R.id.tousu);
        assertEquals(TouSuActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        RefreshListener listener = new RefreshListener();
        EventBus.getDefault().register(listener);
        // Unregistering in finally keeps a failed rating from leaving the listener on the shared
        // default bus for later tests.
        try {
            ((RatingBar) activity.findViewById(R.id.rb_xing)).setRating(4);
            type(activity, R.id.edit_content, "引导很及时");
            click(activity, R.id.btn_pingjia);
            // Waiting for the finish covers the round trip; after it exactly one OrderRefresh must
            // have been posted and the backend's order must hold 4 stars and the typed text.
            waitFor(activity::isFinishing);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, listener.received.size());
        TOrder rated = order(order.gettOrderNo());
        assertEquals(4, rated.gettNavOrder().gettNavStar().intValue());
        assertEquals("引导很及时", rated.gettNavOrder().gettNavPingjiaContent());
    }

    @Test
    public void payDialogPaysOnlyOnceWeChatHasBeenPaid() {
        TOrder order = finishedOrder();
        // PayDialog needs only a host activity, so a bare Activity serves.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayDialog dialog = new PayDialog(host);
        dialog.initDate(order);
        dialog.show();
        // initDate fills the amount and the credit from the order: 10.0 and 112 for the finished
        // order.
        assertEquals("10.0", text(dialog.findViewById(android.R.id.content), R.id.txt_money));
        assertEquals("112", text(dialog.findViewById(android.R.id.content), R.id.txt_credit));

        // Before the backend marks WeChat paid, paying fails with a failure toast plus the unpaid
        // message.
        dialog.findViewById(R.id.toPay).performClick();
        waitForToast("支付失败");
        assertTrue(ShadowToast.showedToast("订单未支付"));

        // Once marked paid, paying again opens a result dialog naming the order number; its OK
        // closes PayDialog and leaves the order at status 500.
        TestBackend.get().markWechatPaid(order.gettOrderNo());
        dialog.findViewById(R.id.toPay).performClick();
        // The result dialog is told apart from PayDialog by having a txt_message view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_message) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("支付成功，订单编号:\n" + order.gettOrderNo(),
                text(done.findViewById(android.R.id.content), R.id.txt_message));
        done.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(500, order(order.gettOrderNo()).gettOrderStatus().intValue());
    }
}
