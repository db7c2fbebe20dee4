/*
 * An immutable longitude and latitude pair; the constructor takes longitude first, and
 * CoodinateCovertor builds its result in that order.
 */
package com.elvetra.x.fastcar.util;

/**
 * A longitude and latitude pair.
 */
public class LngLat {
    private final double longitude;
    private final double lantitude;

    public LngLat(double longitude, double lantitude) {
        this.longitude = longitude;
        this.lantitude = lantitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLantitude() {
        return lantitude;
    }
}
