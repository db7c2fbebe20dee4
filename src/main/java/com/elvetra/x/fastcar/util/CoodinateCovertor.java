/*
 * Treats the GCJ-02 point as polar coordinates, nudges the radius and angle by small sine and
 * cosine terms, then converts back and adds fixed offsets.
 */
package com.elvetra.x.fastcar.util;

/**
 * Converts AMap's GCJ-02 coordinates into Baidu's BD-09.
 */
public class CoodinateCovertor {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public LngLat bd_encrypt(LngLat gcj) {
        double x = gcj.getLongitude();
        double y = gcj.getLantitude();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LngLat(z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006);
    }
}
