package com.hl.amap_routeplan_navi;

/**
 * The creation parameters of a view, read by Gson from the JSON string Flutter passes; the JSON keys are the
 * field names. {@code new AMapModel()} gives the defaults.
 */
public class AMapModel {
    /** A plain map with parking markers (AMapView); wins over isNavigation. */
    private boolean isOnlyMap;
    /** Turn-by-turn navigation (AMapNaviPluginView); with neither flag, route planning. */
    private boolean isNavigation;
    private boolean isMultiRoute = true;
    /** Whether the map view recentres on the first location fix. */
    private boolean isMoveToCenter = true;
    private int naviMode;
    /** May be absent: route planning then starts from my location. */
    private LatLong startLatLng;
    private LatLong endLatLng;
    private boolean isSetLayoutVisible;
    private boolean isSetScreenAlwaysBright;
    private boolean isSetAfterRouteAutoGray;
    private boolean isSetAutoLockCar;
    private boolean isSetCameraBubbleShow;
    private boolean isSetRealCrossDisplayShow;
    private boolean isSetModeCrossDisplayShow;
    private boolean isSetTrafficInfoUpdateEnabled;
    private boolean isSetTrafficLine;
    private boolean isShowTrafficButton;
    private boolean isShowTrafficBar;
    private boolean isShowBrowseRouteButton;
    private boolean isShowMoreButton;

    public boolean isOnlyMap() {
        return isOnlyMap;
    }

    public boolean isNavigation() {
        return isNavigation;
    }

    public boolean isMultiRoute() {
        return isMultiRoute;
    }

    public boolean isMoveToCenter() {
        return isMoveToCenter;
    }

    public int getNaviMode() {
        return naviMode;
    }

    public LatLong getStartLatLng() {
        return startLatLng;
    }

    public LatLong getEndLatLng() {
        return endLatLng;
    }

    public boolean isSetLayoutVisible() {
        return isSetLayoutVisible;
    }

    public boolean isSetScreenAlwaysBright() {
        return isSetScreenAlwaysBright;
    }

    public boolean isSetAfterRouteAutoGray() {
        return isSetAfterRouteAutoGray;
    }

    public boolean isSetAutoLockCar() {
        return isSetAutoLockCar;
    }

    public boolean isSetCameraBubbleShow() {
        return isSetCameraBubbleShow;
    }

    public boolean isSetRealCrossDisplayShow() {
        return isSetRealCrossDisplayShow;
    }

    public boolean isSetModeCrossDisplayShow() {
        return isSetModeCrossDisplayShow;
    }

    public boolean isSetTrafficInfoUpdateEnabled() {
        return isSetTrafficInfoUpdateEnabled;
    }

    public boolean isSetTrafficLine() {
        return isSetTrafficLine;
    }

    public boolean isShowTrafficButton() {
        return isShowTrafficButton;
    }

    public boolean isShowTrafficBar() {
        return isShowTrafficBar;
    }

    public boolean isShowBrowseRouteButton() {
        return isShowBrowseRouteButton;
    }

    public boolean isShowMoreButton() {
        return isShowMoreButton;
    }
}
