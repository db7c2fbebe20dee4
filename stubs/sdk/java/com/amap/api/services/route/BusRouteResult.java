package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's bus route result, which no registry serves; only driving
 * routes are computed here, so it is never filled.
 */
public class BusRouteResult {
}
