/*
 * Pins down three util rules: the AMap-to-Baidu coordinate shift, server time parsing that gives
 * null for a bad or null string with empty text for a null date, and great-circle distance in
 * metres.
 */
package com.elvetra.x.fastcar.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UtilRulesTest {

    @Test
    public void baiduCoordinatesAreShiftedFromAMaps() {
        LngLat bd = new CoodinateCovertor().bd_encrypt(new LngLat(121.4750, 31.2330));
        assertEquals(121.48155, bd.getLongitude(), 0.0002);
        assertEquals(31.23895, bd.getLantitude(), 0.0002);
    }

    @Test
    public void serverTimesParseAndMissingOnesShowEmpty() {
        assertEquals("2026-12-13 10:05", DateUtil.getTimestampString(DateUtil.String2Date("2026-12-13 10:05:09")));
        assertNull(DateUtil.String2Date("13/12/2026"));
        assertNull(DateUtil.String2Date(null));
        assertEquals("", DateUtil.getTimestampString(null));
    }

    @Test
    public void distanceIsTheGreatCircleInMetres() {
        assertEquals(270, AMapUtil.distanceByLongNLat(121.4726, 31.2317, 121.4750, 31.2330), 1);
        // One degree along the equator is about 111,319 metres, checked here to within one metre.
        assertEquals(111319, AMapUtil.distanceByLongNLat(0, 0, 1, 0), 1);
    }
}
