/*
 * Compares two responses by the great-circle distance from Global.pintPoit to each station,
 * multiplied by order to flip the direction; distances are recomputed on every comparison.
 */
package com.elvetra.x.fastcar.util;

import com.elvetra.x.fastcar.api.model.TUserStation;
import com.elvetra.x.fastcar.global.Global;

import java.util.Comparator;

/**
 * Orders responses by the station's distance from the chosen stop point: 1 nearest first, -1
 * farthest first.
 */
public class ComparatorSpace implements Comparator<TUserStation> {

    private final int order;

    public ComparatorSpace(int order) {
        this.order = order;
    }

    @Override
    public int compare(TUserStation o1, TUserStation o2) {
        return order * Double.compare(distance(o1), distance(o2));
    }

    private static double distance(TUserStation userStation) {
        // Station coordinates are stored as text and parsed here, so Global.pintPoit must be set
        // before sorting, and non-numeric text throws.
        return AMapUtil.distanceByLongNLat(Global.pintPoit.longitude, Global.pintPoit.latitude,
                Double.parseDouble(userStation.gettStation().gettStaLongitude()),
                Double.parseDouble(userStation.gettStation().gettStaLatitude()));
    }
}
