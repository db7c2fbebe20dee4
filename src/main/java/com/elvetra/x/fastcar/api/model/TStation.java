/*
 * Holds one station as a Serializable bean and defines its identity by tStaId alone, since equals
 * and hashCode ignore the name, address, coordinates and every other field. Two stations loaded
 * separately with the same id therefore collapse into one entry in a HashSet or one key in a
 * HashMap, and the second add is dropped. tStaTop, tStaHour, tStaStart and tStaNight are primitive
 * ints defaulting to 0; the wrapper fields, Distance included, start null.
 */
package com.elvetra.x.fastcar.api.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class TStation implements Serializable {
    private Integer tStaId;//'ID'
    private int tStaTop;//'是否为推荐地点'
    private Date tStaPreviewTime;//'上次预约服务时间'
    private Date tStaCreattime;//'创建时间'
    private String tStationName;//站点名
    /**
     * Distance is the only capitalized field, and its accessors are getDistance and setDistance
     * without the t prefix. As a Double it can be null, and unboxing it to sort or compare then
     * throws NullPointerException.
     */
    private Double Distance;//距离
    private int tStaHour;//'营业状态'
    private int tStaStart;//'开始时间'
    private String tStaAddr;//'地址'
    private String tStaPic;//图片
    private Integer tStaFlag;//状态
    private String tStaLongitude;//'经度'
    private String tStaLatitude;//'纬度'
    private int tStaNight;

    public int gettStaNight() {
        return tStaNight;
    }

    public void settStaNight(int tStaNight) {
        this.tStaNight = tStaNight;
    }

    public Double getDistance() {
        return Distance;
    }

    public void setDistance(Double distance) {
        Distance = distance;
    }

    public Integer gettStaId() {
        return tStaId;
    }

    /**
     * tStaId drives hashCode, so changing it after the station is put into a HashSet or used as a
     * HashMap key leaves it in the old bucket, where lookups no longer find it.
     */
    public void settStaId(Integer tStaId) {
        this.tStaId = tStaId;
    }

    public String gettStaLatitude() {
        return tStaLatitude;
    }

    public void settStaLatitude(String tStaLatitude) {
        this.tStaLatitude = tStaLatitude;
    }

    public String gettStaLongitude() {
        return tStaLongitude;
    }

    public void settStaLongitude(String tStaLongitude) {
        this.tStaLongitude = tStaLongitude;
    }

    public Integer gettStaFlag() {
        return tStaFlag;
    }

    public void settStaFlag(Integer tStaFlag) {
        this.tStaFlag = tStaFlag;
    }

    public int gettStaTop() {
        return tStaTop;
    }

    public void settStaTop(int tStaTop) {
        this.tStaTop = tStaTop;
    }

    public int gettStaHour() {
        return tStaHour;
    }

    public void settStaHour(int tStaHour) {
        this.tStaHour = tStaHour;
    }

    public int gettStaStart() {
        return tStaStart;
    }

    public void settStaStart(int tStaStart) {
        this.tStaStart = tStaStart;
    }

    public String gettStaAddr() {
        return tStaAddr;
    }

    public void settStaAddr(String tStaAddr) {
        this.tStaAddr = tStaAddr;
    }

    public String gettStaPic() {
        return tStaPic;
    }

    public void settStaPic(String tStaPic) {
        this.tStaPic = tStaPic;
    }

    public Date gettStaPreviewTime() {
        return tStaPreviewTime;
    }

    public void settStaPreviewTime(Date tStaPreviewTime) {
        this.tStaPreviewTime = tStaPreviewTime;
    }



    public Date gettStaCreattime() {
        return tStaCreattime;
    }

    public void settStaCreattime(Date tStaCreattime) {
        this.tStaCreattime = tStaCreattime;
    }

    public String gettStationName() {
        return tStationName;
    }

    public void settStationName(String tStationName) {
        this.tStationName = tStationName;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof rejects null and any non-TStation object but accepts subclasses, and
        // Objects.equals makes two stations with null ids equal.
        if (!(obj instanceof TStation)) {
            return false;
        }
        TStation s = (TStation)obj;
        return  Objects.equals(this.tStaId, s.gettStaId());
    }

    @Override
    public int hashCode() {
        // String concatenation turns the id into its decimal text, or "null" when unset, and
        // hashes that text: id 5 gives "5".hashCode() = 53. Equal ids, two nulls included, give
        // the same text, which keeps this consistent with equals.
        String in = this.tStaId+"";
        return in.hashCode();
    }
}
