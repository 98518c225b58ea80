// Stand-in for the AMap SDK's route overlay (a renderer): it keeps its path, how it is drawn and whether it is on the map.
package com.amap.api.navi.view;

import android.content.Context;
import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

public class RouteOverLay {
    private final AMapNaviPath path;
    private boolean onMap;
    private float transparency = 1f;
    private int zIndex;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.path = path;
    }

    public AMapNaviPath getAMapNaviPath() {
        return path;
    }

    /** Traffic colouring makes no difference without a renderer. */
    public void setTrafficLine(boolean trafficLine) {
    }

    public void addToMap() {
        onMap = true;
    }

    public void removeFromMap() {
        onMap = false;
    }

    public boolean isOnMap() {
        return onMap;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public int getZindex() {
        return zIndex;
    }

    public void setZindex(int zIndex) {
        this.zIndex = zIndex;
    }
}
