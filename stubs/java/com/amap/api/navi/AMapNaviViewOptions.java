/*
 * Stand-in for the AMap navigation view options the app sets: the settings menu and the tilt.
 */
package com.amap.api.navi;

public class AMapNaviViewOptions {

    private boolean settingMenuEnabled;
    private int tilt;

    public void setSettingMenuEnabled(boolean enabled) {
        this.settingMenuEnabled = enabled;
    }

    public void setTilt(int tilt) {
        this.tilt = tilt;
    }
}
