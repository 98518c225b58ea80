// Stand-in for the AMap SDK's marker: its options, the object attached to it and its info window.
package com.amap.api.maps.model;

import android.view.View;
import com.amap.api.maps.AMap;

public final class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private Object object;
    private View infoWindow;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        infoWindow = map.infoWindowOf(this);
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /** The view shown as its info window, or null while hidden. */
    public View getInfoWindow() {
        return infoWindow;
    }

    public void remove() {
        hideInfoWindow();
        map.removeMarker(this);
    }
}
