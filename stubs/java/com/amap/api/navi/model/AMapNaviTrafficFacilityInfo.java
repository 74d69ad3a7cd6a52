/*
 * Stand-in for the AMap navigation model of a traffic facility on the route. The navigation stand-in never reports one;
 * the app only names the type in its listener methods.
 */
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
