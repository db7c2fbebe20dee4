package com.elvetra.x.fastcar.api.model;

/**
 * One coupon that the car owner holds.
 */
public class UserJuan {
    /**
     * This is an int, so an absent id reads as 0. tCoupon may be null.
     */
    private int uJuanId;
    private TCoupon tCoupon;

    public int getuJuanId() {
        return uJuanId;
    }

    public TCoupon gettCoupon() {
        return tCoupon;
    }
}
