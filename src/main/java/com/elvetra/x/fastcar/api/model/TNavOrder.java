/*
 * Holds one record of thirteen fields, five Integers, five Dates and three Strings, each with a
 * get/set pair and no other logic. The Date getters return the stored object itself, so a caller
 * that mutates a returned Date changes this record. With no serialVersionUID declared, adding,
 * removing or retyping a field changes the JVM-derived one, and earlier serialized instances stop
 * deserializing.
 */
package com.elvetra.x.fastcar.api.model;

import java.io.Serializable;
import java.util.Date;

public class TNavOrder implements Serializable{
    private Integer tNavId;//'ID'
    private Integer tNavStatu;//'订单状态'
    private Date tNavCreatetime;//'创建时间'
    /**
     * This link value is a String, unlike the Integer tNavId, so lookups by it match on exact
     * text, including case and whitespace.
     */
    private String tNavOrderUseid;//'商城订单的id'
    /**
     * tNavStar and tNavCredit accept any Integer or null; the setters enforce no range.
     */
    private Integer tNavStar;//'星级'
    private Date tNavPingjiaTime;//'评论时间'
    private Integer tNavCredit;//'信用分'
    private Date tNavTousuTime;//'用户投诉时间'
    private String tNavPingjiaContent;//'评价内容'
    private String tNavTousuContent;//'投诉内容'
    private Date tOrderPayTime;//订单支付成功时间
    private Integer tCancelDirection;//'0车主取消；1代驾取消'
    private Date tOrderCancelTime;//'订单取消时间'

    /**
     * Accessors put the field's leading t straight after get or set, as in gettOrderPayTime;
     * reflection-based mappers derive property names from these method names, so renaming a field
     * or its accessor alone breaks that mapping.
     */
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

    public Integer gettNavId() {
        return tNavId;
    }

    public void settNavId(Integer tNavId) {
        this.tNavId = tNavId;
    }

    public Integer gettNavStatu() {
        return tNavStatu;
    }

    public void settNavStatu(Integer tNavStatu) {
        this.tNavStatu = tNavStatu;
    }

    public Date gettNavCreatetime() {
        return tNavCreatetime;
    }

    public void settNavCreatetime(Date tNavCreatetime) {
        this.tNavCreatetime = tNavCreatetime;
    }

    public String gettNavOrderUseid() {
        return tNavOrderUseid;
    }

    public void settNavOrderUseid(String tNavOrderUseid) {
        this.tNavOrderUseid = tNavOrderUseid;
    }

    public Integer gettNavStar() {
        return tNavStar;
    }

    public void settNavStar(Integer tNavStar) {
        this.tNavStar = tNavStar;
    }

    public Date gettNavPingjiaTime() {
        return tNavPingjiaTime;
    }

    public void settNavPingjiaTime(Date tNavPingjiaTime) {
        this.tNavPingjiaTime = tNavPingjiaTime;
    }

    public Integer gettNavCredit() {
        return tNavCredit;
    }

    public void settNavCredit(Integer tNavCredit) {
        this.tNavCredit = tNavCredit;
    }

    public Date gettNavTousuTime() {
        return tNavTousuTime;
    }

    public void settNavTousuTime(Date tNavTousuTime) {
        this.tNavTousuTime = tNavTousuTime;
    }

    public String gettNavPingjiaContent() {
        return tNavPingjiaContent;
    }

    public void settNavPingjiaContent(String tNavPingjiaContent) {
        this.tNavPingjiaContent = tNavPingjiaContent;
    }

    public String gettNavTousuContent() {
        return tNavTousuContent;
    }

    public void settNavTousuContent(String tNavTousuContent) {
        this.tNavTousuContent = tNavTousuContent;
    }
}
