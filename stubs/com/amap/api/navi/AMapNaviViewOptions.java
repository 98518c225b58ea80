// Stand-in for the AMap SDK's navigation view options: it keeps each option set, by name.
package com.amap.api.navi;

import java.util.HashMap;
import java.util.Map;

public class AMapNaviViewOptions {
    /**
     * Setters only record values by name; in the SDK these options change what the navigation view
     * shows, while here nothing is drawn.
     */
    private final Map<String, Object> options = new HashMap<>();

    /** The value set for an option, by its setter's name without "set", e.g. "LayoutVisible"; null if unset. */
    public Object get(String name) {
        return options.get(name);
    }

    public void setPointToCenter(double x, double y) {
        options.put("PointToCenter", new double[] {x, y});
    }

    public void setAfterRouteAutoGray(boolean on) {
        options.put("AfterRouteAutoGray", on);
    }

    public void setLayoutVisible(boolean on) {
        options.put("LayoutVisible", on);
    }

    public void setScreenAlwaysBright(boolean on) {
        options.put("ScreenAlwaysBright", on);
    }

    public void setAutoLockCar(boolean on) {
        options.put("AutoLockCar", on);
    }

    public void setCameraBubbleShow(boolean on) {
        options.put("CameraBubbleShow", on);
    }

    public void setRealCrossDisplayShow(boolean on) {
        options.put("RealCrossDisplayShow", on);
    }

    public void setModeCrossDisplayShow(boolean on) {
        options.put("ModeCrossDisplayShow", on);
    }

    public void setTrafficInfoUpdateEnabled(boolean on) {
        options.put("TrafficInfoUpdateEnabled", on);
    }

    public void setTrafficLine(boolean on) {
        options.put("TrafficLine", on);
    }

    public void setTrafficLayerEnabled(boolean on) {
        options.put("TrafficLayerEnabled", on);
    }

    public void setTrafficBarEnabled(boolean on) {
        options.put("TrafficBarEnabled", on);
    }

    public void setRouteListButtonShow(boolean on) {
        options.put("RouteListButtonShow", on);
    }

    public void setSettingMenuEnabled(boolean on) {
        options.put("SettingMenuEnabled", on);
    }
}
