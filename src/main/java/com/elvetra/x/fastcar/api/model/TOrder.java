/*
 * Holds one order as a mutable Serializable bean that nests TCars, TCarUser, TNavUser, TNavOrder
 * and TStation objects alongside its own scalar fields, with a get/set pair each and no other
 * logic. The nested objects are stored and returned by reference, so an edit made through gettCars
 * or gettNavOrder changes what this order holds. Java serialization of a TOrder also writes every
 * non-null nested object, each of which must itself be Serializable or writeObject throws
 * NotSerializableException.
 */
package com.elvetra.x.fastcar.api.model;

import java.io.Serializable;
import java.util.Date;

public class TOrder implements Serializable{

    private String tOrderNo;//'订单流水号'
    /**
     * tOrderUserId and tOrderNavUserId are plain Integer ids kept beside the nested user objects.
     * Setting an id leaves the nested object unchanged, and setting the object leaves the id
     * unchanged, so code that changes one has to set the other itself.
     */
    private Integer tOrderUserId;//'拥有者ID'
    private Integer tOrderStatus;//'订单状态'
    private Integer tOrderScore;//'此单评分'
    private String tStopTime;//代驾时间
    /**
     * tStopCarid is likewise separate from carId inside tCars, and nothing here checks that the
     * two agree.
     */
    private Integer tStopCarid;//'车辆唯一ID'
    private Integer tStopStep;//'目标行程'
    private Integer tStopAdd;//'追加的提酬'
    private Integer tStopType;//'是否上高速'
    /**
     * Latitude and longitude are Strings and the radius is an Integer, so a distance test must
     * parse the coordinates and guard against a null radius before unboxing.
     */
    private String tStopLat;//'代驾纬度坐标'
    private String tStopLon;//'代驾经度坐标'
    private Integer tStopRaidus;//'抢单距离'
    /**
     * The stop, creation and completion times are text, so sorting by them is lexical and matches
     * time order only if every value uses the same fixed-width format.
     */
    private String tOrderCreattime;//'创建时间
    private TCars tCars;//车辆信息
    private TCarUser tCarUser;//'车主信息
    private TNavUser tNavUser;//代驾信息
    private Integer tOrderNavUserId;//订单代驾id
    private String tOrderComplettime;//完成时间
    private TNavOrder tNavOrder;//代驾订单信息
    /**
     * Holds whatever text a caller sets; nothing here derives it from tStopTime, so it goes stale
     * if tStopTime changes.
     */
    private String tStopTimehour;//距离预约时间
    private TStation tStation;//代驾点
    /**
     * These last three fields have the same names and types as in TNavOrder, so values can be
     * copied across by matching accessors.
     */
    private Date tOrderPayTime;//订单支付成功时间
    private Integer tCancelDirection;//'0车主取消；1代驾取消'
    private Date tOrderCancelTime;//'订单取消时间'

    public Date gettOrderPayTime() {
        return tOrderPayTime;
    }

    public void settOrderPayTime(Date tOrderPayTime) {
        this.tOrderPayTime = tOrderPayTime;
    }

    public Integer gettCancelDirection() {
        return tCancelDirection;
    }

    public void settCancelDirection(Integer tCancelDirection) {
        this.tCancelDirection = tCancelDirection;
    }

    public Date gettOrderCancelTime() {
        return tOrderCancelTime;
    }

    public void settOrderCancelTime(Date tOrderCancelTime) {
        this.tOrderCancelTime = tOrderCancelTime;
    }

    public TStation gettStation() {
        return tStation;
    }

    public void settStation(TStation tStation) {
        this.tStation = tStation;
    }

    public String gettStopTimehour() {
        return tStopTimehour;
    }

    public void settStopTimehour(String tStopTimehour) {
        this.tStopTimehour = tStopTimehour;
    }

    public TNavOrder gettNavOrder() {
        return tNavOrder;
    }

    public void settNavOrder(TNavOrder tNavOrder) {
        this.tNavOrder = tNavOrder;
    }

    public String gettOrderComplettime() {
        return tOrderComplettime;
    }

    public void settOrderComplettime(String tOrderComplettime) {
        this.tOrderComplettime = tOrderComplettime;
    }

    public Integer gettOrderNavUserId() {
        return tOrderNavUserId;
    }

    public void settOrderNavUserId(Integer tOrderNavUserId) {
        this.tOrderNavUserId = tOrderNavUserId;
    }

    public TNavUser gettNavUser() {
        return tNavUser;
    }

    public void settNavUser(TNavUser tNavUser) {
        this.tNavUser = tNavUser;
    }

    public TCarUser gettCarUser() {
        return tCarUser;
    }

    public void settCarUser(TCarUser tCarUser) {
        this.tCarUser = tCarUser;
    }

    public TCars gettCars() {
        return tCars;
    }

    public void settCars(TCars tCars) {
        this.tCars = tCars;
    }

    public String gettOrderNo() {
        return tOrderNo;
    }

    public void settOrderNo(String tOrderNo) {
        this.tOrderNo = tOrderNo;
    }

    public Integer gettOrderUserId() {
        return tOrderUserId;
    }

    public void settOrderUserId(Integer tOrderUserId) {
        this.tOrderUserId = tOrderUserId;
    }

    public Integer gettOrderStatus() {
        return tOrderStatus;
    }

    public void settOrderStatus(Integer tOrderStatus) {
        this.tOrderStatus = tOrderStatus;
    }

    public Integer gettOrderScore() {
        return tOrderScore;
    }

    public void settOrderScore(Integer tOrderScore) {
        this.tOrderScore = tOrderScore;
    }

    public String gettStopTime() {
        return tStopTime;
    }

    public void settStopTime(String tStopTime) {
        this.tStopTime = tStopTime;
    }

    public Integer gettStopCarid() {
        return tStopCarid;
    }

    public void settStopCarid(Integer tStopCarid) {
        this.tStopCarid = tStopCarid;
    }

    public Integer gettStopStep() {
        return tStopStep;
    }

    public void settStopStep(Integer tStopStep) {
        this.tStopStep = tStopStep;
    }

    public Integer gettStopAdd() {
        return tStopAdd;
    }

    public void settStopAdd(Integer tStopAdd) {
        this.tStopAdd = tStopAdd;
    }

    public Integer gettStopType() {
        return tStopType;
    }

    public void settStopType(Integer tStopType) {
        this.tStopType = tStopType;
    }

    public String gettStopLat() {
        return tStopLat;
    }

    public void settStopLat(String tStopLat) {
        this.tStopLat = tStopLat;
    }

    public String gettStopLon() {
        return tStopLon;
    }

    public void settStopLon(String tStopLon) {
        this.tStopLon = tStopLon;
    }

    public Integer gettStopRaidus() {
        return tStopRaidus;
    }

    public void settStopRaidus(Integer tStopRaidus) {
        this.tStopRaidus = tStopRaidus;
    }

    public String gettOrderCreattime() {
        return tOrderCreattime;
    }

    public void settOrderCreattime(String tOrderCreattime) {
        this.tOrderCreattime = tOrderCreattime;
    }
}
