package com.elvetra.x.fastcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.model.AddOderRespon;
import com.elvetra.x.fastcar.api.model.TCarUser;
import com.elvetra.x.fastcar.api.model.TOrder;
import com.elvetra.x.fastcar.global.Global;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.TestBackend;
import rx.Observable;
import rx.Subscriber;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers the tests share: waiting on the main looper, calling the backend through ApiEngine, and
 * signing up a fresh car owner.
 */
public final class TestSupport {

    /**
     * Seeded from the clock, so separate runs start at different numbers, and a backend that
     * outlives one run is less likely to see a number twice.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private TestSupport() {
    }

    /** A phone number that no test used before in this run. */
    public static String newPhone() {
        // Always eleven digits: counter 123457 gives 13700123457. Numbers repeat only after
        // 100,000,000 calls.
        return "137" + String.format("%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper runs before each check, so callbacks already posted are seen first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met right at the deadline still passes.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for that many milliseconds of real time. */
    public static void runFor(long millis) {
        // Since waitFor fails after ten seconds, millis must stay below that.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs those steps with no backend listening; afterwards a new, empty one is started. */
    public static void withoutBackend(Runnable steps) {
        // Everything the old server held, users and sessions included, is gone once this returns,
        // so sign up again.
        TestBackend.stop();
        try {
            steps.run();
        } finally {
            // In finally, so the server comes back even when the steps fail.
            TestBackend.get();
        }
    }

    public static void waitForToast(String text) {
        // Only the latest toast counts; reset clears it between tests.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The result of one call through ApiEngine, or the failure's message as an exception. */
    public static <T> T call(Observable<com.elvetra.x.fastcar.api.response.HttpResponse<T>> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        ApiEngine.getInstance().getApiObservable(request).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                done.set(true);
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
                done.set(true);
            }

            @Override
            public void onNext(T t) {
                result.set(t);
            }
        });
        // Returns null when the call completes without delivering a value.
        waitFor(done::get);
        if (error.get() != null) {
            // Keeps the backend's message so tests can assert on it, with the cause attached.
            throw new IllegalStateException(error.get().getMessage(), error.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) result.get();
        return value;
    }

    /** Registers a new owner with that password and signs him in (session and Global). */
    public static TCarUser signUp(String phone, String password) {
        TestBackend.get();
        call(ApiEngine.getInstance().getApiService().capthca(phone));
        // The code exists only after the capthca request above.
        String code = TestBackend.get().smsCode(phone);
        call(ApiEngine.getInstance().getApiService().register(phone, password, code));
        TCarUser user = call(ApiEngine.getInstance().getApiService().login(phone, password));
        // Also stored in Global, so code under test sees the signed-in owner.
        Global.setUser(user);
        return user;
    }

    public static void addCar(String plate, String type) {
        // Only plate and type vary; the other fields are fixed.
        call(ApiEngine.getInstance().getApiService().addcarNOfile("4", "1.5", "白色", plate, "大众", type));
    }

    /**
     * A new owner with a car whose order guide 1001 of station 1 has taken; answers its number,
     * which is also Global.orderNO, with Global.latLng at the stop point.
     */
    public static String runningOrder() {
        signUp(newPhone(), "secret1");
        addCar("沪A12345", "轿车");
        return placeRunningOrder();
    }

    /** Another such order for the signed-in owner. */
    public static String placeRunningOrder() {
        // Set before the order is placed; all four points given below are this same stop.
        Global.latLng = new LatLng(31.2317, 121.4726);
        AddOderRespon added = call(ApiEngine.getInstance().getApiService().addOrder("2026-12-13 10:00:00",
                null, null, null, 31.2317, 121.4726, 31.2317, 121.4726));
        call(ApiEngine.getInstance().getApiService().update(1001, added.getOrderNo(), 1));
        Global.orderNO = added.getOrderNo();
        return added.getOrderNo();
    }

    /** A running order that the owner has then finished: it waits to be paid. */
    public static TOrder finishedOrder() {
        // Each call signs up a new owner, replacing the user in Global.
        return call(ApiEngine.getInstance().getApiService().complet(runningOrder()));
    }

    public static TOrder order(String orderNo) {
        return call(ApiEngine.getInstance().getApiService().getOrderByOrderNo(orderNo));
    }

    /** Signs out of the backend and forgets the user and the shared points. */
    public static void reset() {
        // Runs what is still queued, such as ButterKnife's re-enabling of debounced clicks.
        shadowOf(Looper.getMainLooper()).idle();
        Global.clearCookie();
        Global.clearUser();
        Global.latLng = null;
        Global.pintPoit = null;
        // Restores the city code the tests start from.
        Global.citycode = "021";
        Global.orderNO = null;
        // Otherwise waitForToast could match a toast from an earlier test.
        ShadowToast.reset();
    }

    /** Taps that view, after the main looper has run what is queued (a debounced click waits on it). */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /**
     * Sets the text directly; no key events or focus changes are sent.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static Intent nextStarted(Activity activity) {
        // Takes the intent off Robolectric's queue, so a second call returns the next one, or null
        // when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }
}
