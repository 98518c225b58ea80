// Stand-in for the AMap SDK's map view: an Android view that holds its map and follows the lifecycle calls.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();
    private String lifecycle = "new";

    public MapView(Context context) {
        super(context);
    }

    public AMap getMap() {
        return map;
    }

    /** The map is set up here; it reports onMapLoaded once the caller's set-up has run. */
    public void onCreate(Bundle savedInstanceState) {
        lifecycle = "created";
        new Handler(Looper.getMainLooper()).post(map::loaded);
    }

    public void onResume() {
        lifecycle = "resumed";
    }

    public void onPause() {
        lifecycle = "paused";
    }

    public void onDestroy() {
        lifecycle = "destroyed";
        map.destroy();
    }

    /** new, created, resumed, paused or destroyed. */
    public String getLifecycle() {
        return lifecycle;
    }
}
