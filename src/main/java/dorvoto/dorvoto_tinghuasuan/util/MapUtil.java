/*
 * Turns the straight-line distance between two coordinates, computed by AMapUtils, into a short
 * label.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class MapUtil {
    public static String getDistance(double endLat, double endLng, double beginLat, double beginLng) {
        String str;
        LatLng endPoint = new LatLng(endLat, endLng);
        LatLng startPoint = new LatLng(beginLat, beginLng);
        double distance = AMapUtils.calculateLineDistance(endPoint, startPoint);
        // For example, 8 m gives "<15m", 432.9 m gives "432m", 1999.9 m is truncated to "1km", and
        // anything over 500000 m gives ">500Km".
        if (distance < 15) {
            str = "<15m";
        } else if (distance >= 15 && distance < 1000) {
            int x = (int) distance;
            str = x + "m";
        } else if (distance >= 1000 && distance <= 500000) {
            int x = (int) (distance / 1000);
            str = x + "km";
        } else {
            str = ">500Km";
        }
        return str;
    }
}
