package com.elvetra.x.fastcar.util;

import com.elvetra.x.fastcar.api.model.TUserStation;

import java.util.Comparator;

/**
 * Orders responses by the guide's average score: 1 lowest first, -1 highest first.
 */
public class ComparatorCredit implements Comparator<TUserStation> {

    private final int order;

    public ComparatorCredit(int order) {
        this.order = order;
    }

    @Override
    public int compare(TUserStation o1, TUserStation o2) {
        // Only the sign matters. Order 0 makes every response compare equal; other values just
        // scale the result.
        return order * Float.compare(o1.gettNavUser().getAvgScore(), o2.gettNavUser().getAvgScore());
    }
}
