// Stand-in for the AMap SDK's camera updates.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    /** The view width the stand-in fits bounds into, in pixels; there is no real screen. */
    private static final int VIEW_WIDTH = 1080;

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(p -> new CameraPosition(target, zoom, p.tilt, p.bearing));
    }

    /** Centres the bounds and takes the largest zoom (256 px tiles) at which they fit inside the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        double span = Math.max(Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude), 1e-6);
        double zoom = Math.log(360.0 * (VIEW_WIDTH - 2 * padding) / (256 * span)) / Math.log(2);
        float clamped = (float) Math.max(3, Math.min(20, zoom));
        return new CameraUpdate(p -> new CameraPosition(centre, clamped, p.tilt, p.bearing));
    }

    public static CameraUpdate changeTilt(float tilt) {
        return new CameraUpdate(p -> new CameraPosition(p.target, p.zoom, tilt, p.bearing));
    }
}
