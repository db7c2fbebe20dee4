package com.elvetra.x.fastcar.util;

import com.elvetra.x.fastcar.api.model.TUserStation;

import java.util.Comparator;

/**
 * Orders responses by the station's hourly price: 1 cheapest first, -1 dearest first.
 */
public class ComparatorPrice implements Comparator<TUserStation> {

    private final int order;

    public ComparatorPrice(int order) {
        this.order = order;
    }

    @Override
    public int compare(TUserStation o1, TUserStation o2) {
        // Compares gettStaHour as an integer; with order 0 a stable sort leaves the input order
        // unchanged.
        return order * Integer.compare(o1.gettStation().gettStaHour(), o2.gettStation().gettStaHour());
    }
}
