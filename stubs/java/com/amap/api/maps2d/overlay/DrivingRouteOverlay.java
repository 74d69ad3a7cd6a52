/*
 * Stand-in for the map SDK's sample driving route overlay (sample code, in no jar): draws a
 * DrivePath on the 2D AMap as one polyline through the start, every step point and the end,
 * with a start marker, an end marker and a marker at each step. The subclass gives the line
 * colour and width and the marker icons.
 */
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

public abstract class DrivingRouteOverlay {

    private final AMap mAMap;
    private final DrivePath drivePath;
    private final LatLonPoint startPoint;
    private final LatLonPoint endPoint;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath,
                               LatLonPoint startPoint, LatLonPoint endPoint) {
        this.mAMap = amap;
        this.drivePath = drivePath;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    protected abstract float getBuslineWidth();

    protected abstract int getDriveColor();

    protected abstract BitmapDescriptor getStartBitmapDescriptor();

    protected abstract BitmapDescriptor getEndBitmapDescriptor();

    protected abstract BitmapDescriptor getDriveBitmapDescriptor();

    /** Draws the route line and its markers. */
    public void addToMap() {
        PolylineOptions line = new PolylineOptions().color(getDriveColor()).width(getBuslineWidth());
        line.add(toLatLng(startPoint));
        if (drivePath != null && drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                List<LatLonPoint> points = step.getPolyline();
                if (points == null || points.isEmpty()) {
                    continue;
                }
                markers.add(mAMap.addMarker(new MarkerOptions()
                        .position(toLatLng(points.get(0)))
                        .icon(getDriveBitmapDescriptor())));
                for (LatLonPoint point : points) {
                    line.add(toLatLng(point));
                }
            }
        }
        line.add(toLatLng(endPoint));
        polylines.add(mAMap.addPolyline(line));
        markers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(startPoint)).icon(getStartBitmapDescriptor())));
        markers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(endPoint)).icon(getEndBitmapDescriptor())));
    }

    /** Takes the route line and its markers off the map. */
    public void removeFromMap() {
        for (Marker marker : markers) {
            if (marker != null) {
                marker.remove();
            }
        }
        for (Polyline polyline : polylines) {
            if (polyline != null) {
                polyline.remove();
            }
        }
        markers.clear();
        polylines.clear();
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
