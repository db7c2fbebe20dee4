package com.elvetra.x.fastcar.event;

/**
 * Posted when a car was added or changed, so the car list reloads.
 */
public class EventTcar {
    private int carid;
    private int type;

    /**
     * MyCarActivity reloads its whole list on any EventTcar, whatever the carid or type.
     */
    public EventTcar(int carid, int type) {
        this.carid = carid;
        this.type = type;
    }
}
