/*
 * Draws a driving route overlay with a caller-chosen line colour and width, using the ic_round
 * drawable for the start, end and driving markers. The overridden getters return whatever setView
 * last stored, which is 0 and 0f until setView is called.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import dorvoto.dorvoto_tinghuasuan.R;

public class RouteTool extends DrivingRouteOverlay {
    public int color;
    public float lineWidth;
    /**
     * Returns the width stored by setView; the drive line takes its width from this getter.
     */
    @Override
    protected float getBuslineWidth() {
        return lineWidth;
    }

    @Override
    protected int getDriveColor() {
        return color;
    }

    /**
     * The end, start and driving markers all use the same ic_round resource, so they look
     * identical on the map.
     */
    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        BitmapDescriptorFactory factory = new BitmapDescriptorFactory();
        return factory.fromResource(R.drawable.ic_round);
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        BitmapDescriptorFactory factory = new BitmapDescriptorFactory();
        return factory.fromResource(R.drawable.ic_round);
    }

    @Override
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        BitmapDescriptorFactory factory = new BitmapDescriptorFactory();
        return factory.fromResource(R.drawable.ic_round);
    }

    public RouteTool(Context context, AMap amap, DrivePath drivePath, LatLonPoint startPoint, LatLonPoint endPoint) {
        // All arguments are passed unchanged to DrivingRouteOverlay.
        super(context, amap, drivePath, startPoint, endPoint);

    }

    /**
     * Should run before the overlay uses the getters; otherwise they return 0 and 0f.
     */
    public void setView(int color,float lineWidth){
        this.color=color;
        this.lineWidth=lineWidth;
    }
}
