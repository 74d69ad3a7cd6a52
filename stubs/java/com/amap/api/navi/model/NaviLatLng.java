/*
 * Stand-in for the AMap navigation coordinate: a latitude and longitude given to the route
 * calculation.
 */
package com.amap.api.navi.model;

public class NaviLatLng {

    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
