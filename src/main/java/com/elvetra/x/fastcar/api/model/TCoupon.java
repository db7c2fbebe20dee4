/*
 * Holds a coupon record with an Integer id, two picture strings, two Date fields and an Integer
 * status, and prints all six through toString. It is not Serializable and does not override equals
 * or hashCode, so coupons compare by identity.
 */
package com.elvetra.x.fastcar.api.model;

import java.util.Date;

public class TCoupon {

    private Integer couponId;
    private String couponPic;
    private String couponOrverPic;
    private Date couponOverTime;
    private Date couponCreatTime;
    private Integer couponStatus;

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public String getCouponPic() {
        return couponPic;
    }

    public void setCouponPic(String couponPic) {
        this.couponPic = couponPic;
    }

    public String getCouponOrverPic() {
        return couponOrverPic;
    }

    public void setCouponOrverPic(String couponOrverPic) {
        this.couponOrverPic = couponOrverPic;
    }

    /**
     * Both Date getters return the stored object itself, so a caller that calls setTime on the
     * result changes this coupon.
     */
    public Date getCouponOverTime() {
        return couponOverTime;
    }

    public void setCouponOverTime(Date couponOverTime) {
        this.couponOverTime = couponOverTime;
    }

    public Date getCouponCreatTime() {
        return couponCreatTime;
    }

    public void setCouponCreatTime(Date couponCreatTime) {
        this.couponCreatTime = couponCreatTime;
    }

    public Integer getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(Integer couponStatus) {
        this.couponStatus = couponStatus;
    }

    /**
     * Joins every field in declaration order. String fields are wrapped in single quotes, nulls
     * print as null, and the Dates use Date.toString, which formats in the JVM's default time
     * zone, so the same coupon logs differently on machines with different zone settings.
     */
    @Override
    public String toString() {
        return "TCoupon{" +
                "couponId=" + couponId +
                ", couponPic='" + couponPic + '\'' +
                ", couponOrverPic='" + couponOrverPic + '\'' +
                ", couponOverTime=" + couponOverTime +
                ", couponCreatTime=" + couponCreatTime +
                ", couponStatus=" + couponStatus +
                '}';
    }
}
