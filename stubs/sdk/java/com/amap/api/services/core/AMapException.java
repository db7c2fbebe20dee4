package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's result codes, which no registry serves.
 */
public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
