package com.elvetra.x.fastcar.util;

import com.elvetra.x.fastcar.api.model.TUserStation;

import java.util.Comparator;

/**
 * Orders responses by how many orders the guide has done: 1 fewest first, -1 most first.
 */
public class ComparatorOrder implements Comparator<TUserStation> {

    private final int order;

    public ComparatorOrder(int order) {
        this.order = order;
    }

    @Override
    public int compare(TUserStation o1, TUserStation o2) {
        // Order 0 makes every response compare equal, so a stable sort keeps the input order.
        return order * Integer.compare(o1.gettNavUser().getOrderNum(), o2.gettNavUser().getOrderNum());
    }
}
