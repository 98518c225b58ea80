// Stand-in for the AMap SDK: this event only appears in listener signatures here.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
