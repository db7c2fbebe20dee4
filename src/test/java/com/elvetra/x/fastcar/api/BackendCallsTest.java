/*
 * Calls the API service directly against the in-process TestBackend, without any screen, and
 * checks what the backend keeps and what it refuses. It covers stations sorted by distance,
 * editing and deleting a car, coupon payment, location upload, and the message each refusal
 * carries. Each refusal reaches the caller as an IllegalStateException holding that message. Each
 * test takes the service from ApiEngine in setUp and calls reset() afterwards, so users, cars and
 * orders made by one test are not seen by the next.
 */
package com.elvetra.x.fastcar.api;

import com.elvetra.x.fastcar.AppTestRunner;
import com.elvetra.x.fastcar.api.model.TCars;
import com.elvetra.x.fastcar.api.model.TStation;
import com.elvetra.x.fastcar.global.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import backend.TestBackend;

import static com.elvetra.x.fastcar.TestSupport.addCar;
import static com.elvetra.x.fastcar.TestSupport.call;
import static com.elvetra.x.fastcar.TestSupport.finishedOrder;
import static com.elvetra.x.fastcar.TestSupport.newPhone;
import static com.elvetra.x.fastcar.TestSupport.reset;
import static com.elvetra.x.fastcar.TestSupport.signUp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The IApiService calls that no screen makes, and the backend's refusals, through ApiEngine.
 */
@RunWith(AppTestRunner.class)
public class BackendCallsTest {

    private IApiService api;

    @Before
    public void setUp() {
        // The returned backend is not kept; only the call is needed before the service is fetched.
        TestBackend.get();
        api = ApiEngine.getInstance().getApiService();
    }

    @After
    public void tearDown() {
        reset();
    }

    /**
     * Passes only when call() throws IllegalStateException with exactly the expected message.
     * fail() throws AssertionError, which this catch does not take, so an accepted request fails
     * the test with "accepted: " and the message.
     */
    private static void assertRefused(String message, rx.Observable<? extends com.elvetra.x.fastcar.api.response.HttpResponse<?>> request) {
        try {
            // The unchecked cast only changes the generic type so call() accepts any response
            // type; nothing is converted at run time.
            @SuppressWarnings("unchecked")
            rx.Observable<com.elvetra.x.fastcar.api.response.HttpResponse<Object>> any =
                    (rx.Observable<com.elvetra.x.fastcar.api.response.HttpResponse<Object>>) request;
            call(any);
            fail("accepted: " + message);
        } catch (IllegalStateException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void stationsComeNearestFirstWithTheirDistance() {
        List<TStation> stations = call(api.station_getList(31.2317, 121.4726)).getList();
        assertEquals(5, stations.size());
        assertEquals("人民广场停车场", stations.get(0).gettStationName());
        // The nearest station must be 270 within 1, which allows small rounding in the distance.
        assertEquals(270, stations.get(0).getDistance(), 1);
        // Neighbouring stations must be in non-decreasing order; equal distances pass.
        for (int i = 1; i < stations.size(); i++) {
            assertTrue(stations.get(i - 1).getDistance() <= stations.get(i).getDistance());
        }
    }

    @Test
    public void carsAreChangedAndDeleted() {
        signUp(newPhone(), "secret1");
        addCar("沪A12345", "轿车");
        String phone = Global.getUser().getcPhone();
        // The new owner has exactly one car, so index 0 is the car just added.
        int carId = call(api.getCarList(phone)).getList().get(0).getCarId();
        call(api.update(carId, "4.5", "1.8", "黑色", "沪C99999", "奥迪", "客车"));
        TCars changed = call(api.getCarList(phone)).getList().get(0);
        assertEquals("沪C99999", changed.getCarBranNo());
        assertEquals("黑色", changed.getCarColor());
        call(api.delete(carId));
        assertEquals(0, call(api.getCarList(phone)).getList().size());
        // Deleting the same id a second time must be refused.
        assertRefused("车辆不存在", api.delete(carId));
    }

    @Test
    public void paymentsAndPositionsAreKept() {
        String orderNo = finishedOrder().gettOrderNo();
        int coupon = call(api.userjuan_getList()).getList().get(0).getuJuanId();
        // The first payment uses up the coupon, so repeating it on the same order is refused.
        call(api.userjuan_Pay(coupon, orderNo));
        assertRefused("优惠券不可用", api.userjuan_Pay(coupon, orderNo));
        assertNotNull(call(api.getPayList(1, 10)));

        // uploadLocation answers with the id it was given, and the backend stores the coordinates
        // under that id.
        assertEquals(42, call(api.uploadLocation(31.5, 121.5, 42)).intValue());
        assertArrayEquals(new double[]{31.5, 121.5}, TestBackend.get().position(42), 1e-9);
    }

    @Test
    public void eachRefusalHasItsOwnMessage() {
        // The refusals come in order of how far the account has got: not registered, not logged
        // in, wrong captcha, wrong password, and finally logged in but without a car.
        assertRefused("该手机号未注册", api.login(newPhone(), "secret1"));
        assertRefused("请先登录", api.userjuan_getList());
        String phone = newPhone();
        call(api.capthca(phone));
        assertRefused("验证码错误", api.register(phone, "secret1", "wrong"));
        signUp(phone, "secret1");
        assertRefused("密码错误", api.login(phone, "secret2"));
        // The new account has no car, so the order is refused whatever coordinates and time are
        // given.
        assertRefused("请先添加车辆", api.addOrder("2026-12-13 10:00:00", null, null, null, 31.2, 121.4, 31.2, 121.4));
    }
}
