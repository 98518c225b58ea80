// Stand-in for the AMap SDK's navigation view (a renderer): a map view that keeps its options, navi mode and show
// mode, and takes the user's cancel from the host through its renderer side (tapCancel).
package com.amap.api.navi;

import android.content.Context;
import android.util.Log;
import com.amap.api.maps.MapView;

public class AMapNaviView extends MapView {
    private static final String TAG = "AMapNaviView";
    private final AMapNaviViewOptions options;
    private AMapNaviViewListener listener;
    private int naviMode;
    private int showMode = 1;

    public AMapNaviView(Context context, AMapNaviViewOptions options) {
        super(context);
        this.options = options;
    }

    public AMapNaviViewOptions getViewOptions() {
        return options;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public int getNaviMode() {
        return naviMode;
    }

    public void setNaviMode(int naviMode) {
        this.naviMode = naviMode;
    }

    public int getShowMode() {
        return showMode;
    }

    /** 1 follows the car (locked), 2 shows the whole route, 3 is the normal map. */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
        Log.d(TAG, "show mode " + showMode);
    }

    /** The user taps the cancel button of the navigation UI. */
    public void tapCancel() {
        if (listener != null) listener.onNaviCancel();
    }
}
