// Stand-in for the AMap SDK's route: its points, start, end and length in metres, as plain fields Gson can write.
package com.amap.api.navi.model;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coordList;
    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;
    private final int allLength;

    public AMapNaviPath(List<NaviLatLng> coordList) {
        this.coordList = coordList;
        startPoint = coordList.get(0);
        endPoint = coordList.get(coordList.size() - 1);
        double length = 0;
        for (int i = 1; i < coordList.size(); i++) {
            NaviLatLng a = coordList.get(i - 1);
            NaviLatLng b = coordList.get(i);
            length += AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                    new LatLng(b.getLatitude(), b.getLongitude()));
        }
        allLength = (int) Math.round(length);
    }
}
