/*
 * Holds one shop's record as a mutable bean of wrapper-typed numbers, strings and one BigDecimal,
 * with a get/set pair per field and no other logic. Every field starts null, so unboxing a numeric
 * wrapper such as shopNo or state before it is set throws NullPointerException. The class
 * overrides neither equals nor hashCode, so two Shop objects with the same shopNo stay distinct in
 * sets and maps. Unlike the station, car and order beans beside it, it does not implement
 * Serializable.
 */
package com.elvetra.x.fastcar.api.model;

import java.math.BigDecimal;

public class Shop {

    private Integer shopNo;
    private String shopName;
    private Integer shopTypeId;
    private Integer shopFloorId;
    private String shopAddr;
    /**
     * Coordinates are kept as strings, so any distance or map calculation has to parse longitude
     * and latitude first, and a null or unparseable value only fails at that point.
     */
    private String longitude;
    private String latitude;
    private Integer shopRenqi;
    private String shopBanner;
    private String shopLogo;
    private String shopTel;
    private String shopIntroduction;
    private Integer storeNum;
    private Integer conmentNum;
    private Integer zanNum;
    /**
     * The setter accepts any Integer for state, including null; no range is checked here.
     */
    private Integer state;
    /**
     * Kept as BigDecimal so the rate keeps its exact decimal scale; compare with compareTo rather
     * than equals, because BigDecimal.equals treats 1.0 and 1.00 as different.
     */
    private BigDecimal ticketPointsRate;
    private String shopUuid;
    private String posNum;
    /**
     * brandTypeName and brandFloorName are free strings stored beside the numeric shopTypeId and
     * shopFloorId, and the class does nothing to keep each name and its id in step.
     */
    private String brandTypeName;
    private String brandFloorName;
    private Integer shopCompanyId;

    public Integer getShopNo() {
        return shopNo;
    }

    public void setShopNo(Integer shopNo) {
        this.shopNo = shopNo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Integer getShopTypeId() {
        return shopTypeId;
    }

    public void setShopTypeId(Integer shopTypeId) {
        this.shopTypeId = shopTypeId;
    }

    public Integer getShopFloorId() {
        return shopFloorId;
    }

    public void setShopFloorId(Integer shopFloorId) {
        this.shopFloorId = shopFloorId;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public Integer getShopRenqi() {
        return shopRenqi;
    }

    public void setShopRenqi(Integer shopRenqi) {
        this.shopRenqi = shopRenqi;
    }

    public String getShopBanner() {
        return shopBanner;
    }

    public void setShopBanner(String shopBanner) {
        this.shopBanner = shopBanner;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getShopIntroduction() {
        return shopIntroduction;
    }

    public void setShopIntroduction(String shopIntroduction) {
        this.shopIntroduction = shopIntroduction;
    }

    public Integer getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(Integer storeNum) {
        this.storeNum = storeNum;
    }

    public Integer getConmentNum() {
        return conmentNum;
    }

    public void setConmentNum(Integer conmentNum) {
        this.conmentNum = conmentNum;
    }

    public Integer getZanNum() {
        return zanNum;
    }

    public void setZanNum(Integer zanNum) {
        this.zanNum = zanNum;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public BigDecimal getTicketPointsRate() {
        return ticketPointsRate;
    }

    public void setTicketPointsRate(BigDecimal ticketPointsRate) {
        this.ticketPointsRate = ticketPointsRate;
    }

    public String getShopUuid() {
        return shopUuid;
    }

    public void setShopUuid(String shopUuid) {
        this.shopUuid = shopUuid;
    }

    public String getPosNum() {
        return posNum;
    }

    public void setPosNum(String posNum) {
        this.posNum = posNum;
    }

    public String getBrandTypeName() {
        return brandTypeName;
    }

    public void setBrandTypeName(String brandTypeName) {
        this.brandTypeName = brandTypeName;
    }

    public String getBrandFloorName() {
        return brandFloorName;
    }

    public void setBrandFloorName(String brandFloorName) {
        this.brandFloorName = brandFloorName;
    }

    public Integer getShopCompanyId() {
        return shopCompanyId;
    }

    public void setShopCompanyId(Integer shopCompanyId) {
        this.shopCompanyId = shopCompanyId;
    }
}
