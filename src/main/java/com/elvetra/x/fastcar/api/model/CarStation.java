/*
 * Carries one station name in a Serializable bean, with the field named StationName and the
 * accessors getStationName and setStationName.
 */
package com.elvetra.x.fastcar.api.model;

import java.io.Serializable;

public class CarStation implements Serializable {
    private String StationName;

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }
}
