/*
 * Draws a driving route on an AMap from a DrivePath and its two end points. The constructor
 * converts the start and end to map coordinates. addToMap then builds one point list: the start,
 * every point of every step's polyline in order, and the end. It adds two icon markers and a
 * single polyline over those points. zoomToSpan frames that same list, and removeFromMap takes off
 * whatever addToMap put on the map.
 */
package com.elvetra.x.fastcar.api.model;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.elvetra.x.fastcar.R;
import com.elvetra.x.fastcar.util.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving route on the map: a start and an end marker and the path as one polyline.
 */
public class DrivingRouteOverlay {

    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    /**
     * Empty until addToMap fills it; zoomToSpan reads it, so framing only works after drawing.
     */
    private final List<LatLng> points = new ArrayList<>();
    private Marker startMarker;
    private Marker endMarker;
    private Polyline polyline;
    /**
     * Chooses the line colour when addToMap runs, so changing it afterwards does not recolour a
     * line already drawn.
     */
    private boolean colorfulline = true;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.aMap = amap;
        this.drivePath = path;
        this.startPoint = AMapUtil.convertToLatLng(start);
        this.endPoint = AMapUtil.convertToLatLng(end);
    }

    /**
     * The path is drawn as one line without turn markers, so there is no node icon to hide.
     */
    public void setNodeIconVisibility(boolean visible) {
    }

    public void setIsColorfulline(boolean colorfulline) {
        this.colorfulline = colorfulline;
    }

    /**
     * points is cleared first so that a second call does not append a second copy of the route.
     * The line is 18 wide and is green (0, 172, 80) when colorfulline is true, blue otherwise.
     */
    public void addToMap() {
        points.clear();
        points.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(AMapUtil.convertToLatLng(point));
            }
        }
        points.add(endPoint);
        startMarker = aMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        endMarker = aMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(18)
                .color(colorfulline ? Color.rgb(0, 172, 80) : Color.BLUE));
    }

    /**
     * Each part is checked for null, so a call before addToMap removes nothing.
     */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        if (polyline != null) {
            polyline.remove();
        }
    }

    /**
     * Moves the camera so that every drawn point is in view.
     */
    public void zoomToSpan() {
        // Returns early before addToMap, because a bounds builder with no points included has
        // nothing to frame.
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // The 50 is padding in pixels between the route's bounding box and the map edge.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
