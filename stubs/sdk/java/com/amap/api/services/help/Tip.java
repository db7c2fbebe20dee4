/*
 * Carries only five fields; the AMap SDK's Tip also has an address, an adcode and setters.
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap input tip, which no registry serves: one place that matched.
 */
public class Tip {

    private final String poiID;
    private final String typeCode;
    private final String district;
    private final String name;
    private final LatLonPoint point;

    Tip(String poiID, String typeCode, String district, String name, LatLonPoint point) {
        this.poiID = poiID;
        this.typeCode = typeCode;
        this.district = district;
        this.name = name;
        this.point = point;
    }

    public String getPoiID() {
        return poiID;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getName() {
        return name;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
