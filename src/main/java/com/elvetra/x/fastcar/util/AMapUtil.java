package com.elvetra.x.fastcar.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.elvetra.x.fastcar.application.FastCarApplication;

/**
 * Map helpers: point conversion, distances, readable times and lengths, and handing a route to
 * an installed map app.
 */
public class AMapUtil {

    /**
     * Metres; the WGS-84 equatorial radius.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Great-circle distance in metres between two points given as longitude and latitude.
     */
    public static double distanceByLongNLat(double long1, double lat1, double long2, double lat2) {
        // Haversine formula, with longitude first in the parameters. One degree of latitude apart
        // gives about 111,319 m.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(long1) - Math.toRadians(long2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * Seconds as 秒, 分钟 or 小时 with minutes.
     */
    public static String getFriendlyTime(int second) {
        // Strictly above an hour: 3700 gives 1小时1分钟 and 3600 gives 60分钟. Leftover seconds are
        // dropped, so 125 gives 2分钟.
        if (second > 3600) {
            return second / 3600 + "小时" + (second % 3600) / 60 + "分钟";
        }
        if (second >= 60) {
            return second / 60 + "分钟";
        }
        return second + "秒";
    }

    /**
     * Metres as 米 up to 1000 and 公里 with one decimal above.
     */
    public static String getFriendlyLength(int lenMeter) {
        // Above 10 km the kilometres are whole and truncated, so 12345 gives 12公里. 1500 gives
        // 1.5公里 and 1000 gives 1000米.
        if (lenMeter > 10000) {
            return lenMeter / 1000 + "公里";
        }
        if (lenMeter > 1000) {
            return String.format("%.1f公里", lenMeter / 1000.0);
        }
        return lenMeter + "米";
    }

    /**
     * Whether the app with that package name is installed.
     */
    public static boolean isInstallByRead(String packageName) {
        try {
            // Flags 0 ask for no extra package details; only whether the lookup throws matters.
            FastCarApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the AMap app's driving route to that point.
     */
    public static void setUpGaodeAppByMine(Context context, double lat, double lon) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication="
                + context.getPackageName() + "&dlat=" + lat + "&dlon=" + lon + "&dev=0&t=0"));
        // Limits the intent to that app; if it is not installed, startActivity throws
        // ActivityNotFoundException, so check isInstallByRead first.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * Starts the Baidu map app's driving route between two BD-09 points.
     */
    public static void setUpBaiduAPPByMine(Context context, double originLat, double originLon,
                                           double desLat, double desLon) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
                + originLat + "," + originLon + "&destination=" + desLat + "," + desLon + "&mode=driving"));
        // The same rule applies: check isInstallByRead for this package before starting.
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }
}
