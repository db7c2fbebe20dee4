/*
 * Holds an order number and an int count behind plain accessors; until set, orderNo is null and
 * recievNum is 0.
 */
package com.elvetra.x.fastcar.api.model;

public class AddOderRespon {
    private String orderNo;
    private int recievNum;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getRecievNum() {
        return recievNum;
    }

    public void setRecievNum(int recievNum) {
        this.recievNum = recievNum;
    }
}
