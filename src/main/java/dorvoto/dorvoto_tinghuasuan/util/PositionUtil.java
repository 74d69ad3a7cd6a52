/*
 * Returns the distance in kilometres, to one decimal place, from the position saved under
 * CURRENT_LAT and CURRENT_LON (0 when absent) to a destination.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class PositionUtil {
    public static double getDistance(double desLatitude, double desLongitude, Context context) {
        LatLng desPosition = new LatLng(desLatitude, desLongitude); //目的地位置
        LatLng sourcePosition = new LatLng(ShareUtil.getFloat(ShareUtil.CURRENT_LAT, (float) 0.0, context), ShareUtil.getFloat(ShareUtil.CURRENT_LON, (float) 0.0, context)); //起始位置
        double distance = AMapUtils.calculateLineDistance(sourcePosition, desPosition);
        //计算距离，单位是米；换算为公里并保留一位小数
        distance = Math.round(distance / 100.0) / 10.0;
        // For example, 1234 m gives Math.round(12.34) = 12 and then 1.2.
        return distance;
    }
}
