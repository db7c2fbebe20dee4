package com.elvetra.x.fastcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.elvetra.x.fastcar.api.ApiEngine;
import com.elvetra.x.fastcar.api.model.TCarUser;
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

    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private TestSupport() {
    }

    /** A phone number that no test used before in this run. */
    public static String newPhone() {
        return "137" + String.format("%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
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

    public static void waitForToast(String text) {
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
        waitFor(done::get);
        if (error.get() != null) {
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
        String code = TestBackend.get().smsCode(phone);
        call(ApiEngine.getInstance().getApiService().register(phone, password, code));
        TCarUser user = call(ApiEngine.getInstance().getApiService().login(phone, password));
        Global.setUser(user);
        return user;
    }

    public static void addCar(String plate, String type) {
        call(ApiEngine.getInstance().getApiService().addcarNOfile("4", "1.5", "白色", plate, "大众", type));
    }

    /** Signs out of the backend and forgets the user and the shared points. */
    public static void reset() {
        // Runs what is still queued, such as ButterKnife's re-enabling of debounced clicks.
        shadowOf(Looper.getMainLooper()).idle();
        Global.clearCookie();
        Global.clearUser();
        Global.latLng = null;
        // ActivitySearch's poll timer outlives its test and sorts by distance from this point.
        Global.pintPoit = new LatLng(31.2317, 121.4726);
        Global.orderNO = null;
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
        return shadowOf(activity).getNextStartedActivity();
    }
}
