// Stand-in for the AMap SDK's navigator (AMap's route server and the device's GPS cannot be had here): it computes
// routes from the points given, keeps the navigation state, and reports to its listeners on the main looper, as the
// SDK does, never inside the call. Each change of navigation state is logged.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.amap.api.maps.Gps;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class AMapNavi {
    private static final String TAG = "AMapNavi";
    /** strategyConvert's flag for several routes. */
    private static final int MULTIPLE_ROUTES = 16;
    private static final int ROUTES_WHEN_MULTIPLE = 3;
    private static AMapNavi instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final HashMap<Integer, AMapNaviPath> naviPaths = new HashMap<>();
    private final Consumer<Location> gps = this::onFix;
    private int nextRouteId = 12;
    private int selectedRouteId = -1;
    private boolean navigating;
    private boolean useInnerVoice;

    /** One shared navigator until destroy(). */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
            Gps.listen(instance.gps);
        }
        return instance;
    }

    public void destroy() {
        synchronized (AMapNavi.class) {
            if (instance == this) instance = null;
        }
        Gps.unlisten(gps);
        listeners.clear();
        Log.d(TAG, "destroyed");
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** The strategy as flags; the last one asks for several routes. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        // These are plain bit flags that only calculateDriveRoute reads back, unlike the SDK,
        // which returns its own strategy codes; e.g. (true, false, false, false, true) gives 1 |
        // 16 = 17.
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? MULTIPLE_ROUTES : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            Log.d(TAG, "drive route not calculated: no start or end");
            return false;
        }
        int count = (strategy & MULTIPLE_ROUTES) != 0 ? ROUTES_WHEN_MULTIPLE : 1;
        calculate("drive", from.get(0), to.get(to.size() - 1), wayPoints, count);
        return true;
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        if (from == null || to == null) {
            Log.d(TAG, "walk route not calculated: no start or end");
            return false;
        }
        calculate("walk", from, to, null, 1);
        return true;
    }

    /** Route 0 runs straight through the way points; each further route bends off the line, to alternate sides. */
    private void calculate(String kind, NaviLatLng start, NaviLatLng end, List<NaviLatLng> wayPoints, int count) {
        naviPaths.clear();
        int[] ids = new int[count];
        for (int k = 0; k < count; k++) {
            List<NaviLatLng> points = new ArrayList<>();
            points.add(start);
            if (wayPoints != null) points.addAll(wayPoints);
            if (k > 0) {
                // Unlike the SDK's road routes, the detour point sits off the start-end midpoint,
                // at right angles, by side times the span: k = 1, 2, 3 give side 0.2, -0.2, 0.4,
                // so from (0, 0) to (1, 0) route 1 passes (0.5, 0.2).
                double side = (k % 2 == 1 ? 1 : -1) * 0.2 * ((k + 1) / 2);
                double dLat = end.getLatitude() - start.getLatitude();
                double dLng = end.getLongitude() - start.getLongitude();
                points.add(new NaviLatLng(start.getLatitude() + dLat / 2 - dLng * side,
                        start.getLongitude() + dLng / 2 + dLat * side));
            }
            points.add(end);
            ids[k] = nextRouteId++;
            naviPaths.put(ids[k], new AMapNaviPath(points));
        }
        Log.d(TAG, kind + " routes calculated: " + Arrays.toString(ids));
        AMapCalcRouteResult result = new AMapCalcRouteResult(ids);
        report(listener -> {
            listener.onCalculateRouteSuccess(result);
            listener.onCalculateRouteSuccess(ids);
        });
    }

    /** The routes of the last calculation, by route id. */
    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return naviPaths;
    }

    public boolean selectRouteId(int routeId) {
        if (!naviPaths.containsKey(routeId)) {
            Log.d(TAG, "no route " + routeId + " to select");
            return false;
        }
        selectedRouteId = routeId;
        Log.d(TAG, "route " + routeId + " selected");
        return true;
    }

    public int getSelectedRouteId() {
        return selectedRouteId;
    }

    public boolean startNavi(int naviType) {
        if (naviPaths.isEmpty()) {
            Log.d(TAG, "navigation not started: no route");
            return false;
        }
        navigating = true;
        Log.d(TAG, "navigation started, type " + naviType + ", route " + selectedRouteId);
        report(listener -> listener.onStartNavi(naviType));
        return true;
    }

    public void stopNavi() {
        navigating = false;
        Log.d(TAG, "navigation stopped");
    }

    public boolean isNavigating() {
        return navigating;
    }

    /**
     * The flag is only stored; the SDK would speak navigation text with its built-in voice, but
     * nothing is played here.
     */
    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    public boolean isUseInnerVoice() {
        return useInnerVoice;
    }

    private void onFix(Location location) {
        AMapNaviLocation naviLocation =
                new AMapNaviLocation(new NaviLatLng(location.getLatitude(), location.getLongitude()));
        report(listener -> listener.onLocationChange(naviLocation));
    }

    private void report(Consumer<AMapNaviListener> callback) {
        main.post(() -> {
            for (AMapNaviListener listener : listeners) callback.accept(listener);
        });
    }
}
