package com.hl.amap_routeplan_navi

/**
 * A point of AMapModel, read by Gson. The fields are vars because restartNavigation moves the end point in place.
 */
data class LatLong(var latitude: Double = 0.0, var longitude: Double = 0.0)
