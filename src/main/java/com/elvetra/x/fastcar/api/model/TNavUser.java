/*
 * Holds one record as a Serializable bean with a get/set pair per field, and rounds the average
 * score when it is read. setAvgScore stores the raw float, and getAvgScore formats it to one
 * decimal place and parses it back, so callers reading through the getter see the rounded value
 * while the field, and Java serialization, keep the raw one. The embedded TStation is held by
 * reference, so changes made through gettStation show in this object. orderCredit, orderNum and
 * avgScore are primitives that default to 0; the wrapper fields start null.
 */
package com.elvetra.x.fastcar.api.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

public class TNavUser implements Serializable {
    private Integer cNo;//'代驾编号'
    private String cPassword;//'密码'
    private String cAvator;//'头像'
    private String cPhone;//'电话号码'
    private String cSex;//'性别'
    private String cUsername;//'姓名'
    private Integer cDefaultCredit;//'默认信用分'
    private Date cCreatetime;//'注册时间'
    private int orderCredit;//代驾信用
    private int orderNum;//代驾订单总数
    private TStation tStation;//代驾点
    private float avgScore;//评分
    private String cBirthday;//出生年月
    /**
     * Zero is returned as is; any other value goes through a format and parse round trip on every
     * call. For example, 4.26f formats as "4.3" and comes back as 4.3f, while 4.25f, which is
     * exact in binary, ties to even and comes back as 4.2f.
     */
    public float getAvgScore() {
        if(avgScore==0){
            return avgScore;
        }
        // DecimalFormat rounds half-even by default, and the float value may sit just above or
        // below a .x5 boundary. The decimal point is fixed, so parseFloat reads it in any locale.
        DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // The pattern ".0" sets no minimum integer digits, so 0.46f formats as ".5" with no
        // leading zero, which Float.parseFloat accepts. It also has no grouping, so 12345.67f
        // gives "12345.7".
        String s = df.format(avgScore);
        float d = Float.parseFloat(s);
        return d;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public TStation gettStation() {
        return tStation;
    }

    public void settStation(TStation tStation) {
        this.tStation = tStation;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderCredit() {
        return orderCredit;
    }

    public void setOrderCredit(int orderCredit) {
        this.orderCredit = orderCredit;
    }

    public Integer getcNo() {
        return cNo;
    }

    public void setcNo(Integer cNo) {
        this.cNo = cNo;
    }

    public String getcPassword() {
        return cPassword;
    }

    public void setcPassword(String cPassword) {
        this.cPassword = cPassword;
    }

    public String getcAvator() {
        return cAvator;
    }

    public void setcAvator(String cAvator) {
        this.cAvator = cAvator;
    }

    public String getcPhone() {
        return cPhone;
    }

    public void setcPhone(String cPhone) {
        this.cPhone = cPhone;
    }

    public String getcSex() {
        return cSex;
    }

    public void setcSex(String cSex) {
        this.cSex = cSex;
    }

    public String getcUsername() {
        return cUsername;
    }

    public void setcUsername(String cUsername) {
        this.cUsername = cUsername;
    }

    public Integer getcDefaultCredit() {
        return cDefaultCredit;
    }

    public void setcDefaultCredit(Integer cDefaultCredit) {
        this.cDefaultCredit = cDefaultCredit;
    }

    public Date getcCreatetime() {
        return cCreatetime;
    }

    public void setcCreatetime(Date cCreatetime) {
        this.cCreatetime = cCreatetime;
    }

    public String getcBirthday() {
        return cBirthday;
    }

    public void setcBirthday(String cBirthday) {
        this.cBirthday = cBirthday;
    }
}
