/*
 * Stand-in for the AMap navigation view listener: the view's back button.
 */
package com.amap.api.navi;

public interface AMapNaviViewListener {

    /** Returns true when the click is handled. */
    boolean onNaviBackClick();
}
