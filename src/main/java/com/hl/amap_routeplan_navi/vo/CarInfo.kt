/*
 * Holds one car's parking record as read-only properties: bill and car ids, entry and exit times,
 * roadside space and location, and money and pay status fields.
 */
package com.hl.amap_routeplan_navi.vo

/**
 * As a data class, equals, hashCode, copy and toString are built from all these constructor
 * properties; latitude and longitude are Strings and several fields are typed Any, so callers must
 * convert or cast them before use.
 */
data class CarInfo(
    val billId: Int,
    val carId: Int,
    val chinesePayStatus: String,
    val couponMoney: Double,
    val createDateTime: String,
    val id: Int,
    val inChargeTime: String,
    val inFileId: Any,
    val inFileUrl: Any,
    val inTime: String,
    val latitude: String,
    val longitude: String,
    val mintue: Int,
    val mode: Int,
    val money: Double,
    val outChargeTime: String,
    val outTime: Any,
    val paidTime: String,
    val parkLotCode: Any,
    val parkLotId: Any,
    val parkLotName: Any,
    val parkPlaceId: Any,
    val parkRoadsideId: Int,
    val parkRoadsideName: String,
    val parkSpaceId: Int,
    val parkType: String,
    val parkingPlaceId: Any,
    val partMoney: Double,
    val payStatus: String,
    val paySumMoney: Double,
    val plateNumber: String,
    val seconds: Int,
    val spaceNumber: String,
    val startPayTime: Any
)
