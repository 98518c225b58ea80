// Stand-in for the AMap SDK's route calculation result: the ids of the routes calculated.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int[] routeid;

    public AMapCalcRouteResult(int[] routeid) {
        this.routeid = routeid;
    }

    public int[] getRouteid() {
        return routeid;
    }
}
