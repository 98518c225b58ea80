/*
 * Holds one parking space's ids, road name, coordinates as strings, status text and timestamps as
 * an immutable data record.
 */
package com.hl.amap_routeplan_navi.vo

/**
 * Only gridNo may be null; the Any-typed fields take any non-null value.
 */
data class ParkSpace(
    val createDateTime: String,
    val description: Any,
    val gridNo: String?,
    val id: Int,
    val inNoDoTypeRemark: Any,
    val latitude: String,
    val longitude: String,
    val parkRoadsideId: Int,
    val parkSpaceId: Int,
    val parkSpaceUseableType: Any,
    val status: String,
    val roadName: String,
    val updateDateTime: String,
    val useStatus: String,
    val version: Int
)
