/*
 * No-op bodies for the AMap navigation listener's callbacks, so a caller can subclass this type
 * and override only the events it handles. No method keeps state or calls another, so an override
 * never needs to call super. Several callbacks come as overloads that differ only in their
 * parameters, and each overload is a separate override.
 */
package com.hl.amap_routeplan_navi

import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviInfo
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.autonavi.tbt.TrafficFacilityInfo

/**
 * Declared open so it can be subclassed; its methods are open too because overrides stay open
 * unless marked final.
 */
open class AmapNaviListenerImp :AMapNaviListener {
    override fun onInitNaviFailure() {
    }

    override fun onLocationChange(aMapNaviLocation: AMapNaviLocation) {
    }


    override fun onArriveDestination() {
    }

    /**
     * The capital O is kept as written because an override must match the interface's own spelling
     * exactly.
     */
    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo: AMapNaviTrafficFacilityInfo) {

    }

    override fun onGpsOpenStatus(isOpen: Boolean) {
    }

    override fun notifyParallelRoad(parallelRoadType: Int) {
    }

    override fun hideLaneInfo() {
    }

    /**
     * Array overload of the same callback, taking a batch of facility infos rather than one.
     */
    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfos: Array<out AMapNaviTrafficFacilityInfo>) {

    }

    override fun onCalculateRouteFailure(errorCode: Int) {
    }

    override fun onReCalculateRouteForTrafficJam() {
    }

    override fun onStartNavi(naviType: Int) {
    }

    /**
     * Third overload, taking the TrafficFacilityInfo type from the tbt package instead of the navi
     * model type.
     */
    override fun OnUpdateTrafficFacility(trafficFacilityInfo: TrafficFacilityInfo) {

    }

    override fun onNaviInfoUpdate(naviInfo: NaviInfo) {
    }

    override fun onArrivedWayPoint(wayPointIndex: Int) {
    }

    /**
     * Overload of the Int errorCode variant above that takes a full AMapCalcRouteResult instead.
     */
    override fun onCalculateRouteFailure(aMapCalcRouteResult: AMapCalcRouteResult) {
    }

    /**
     * Overloaded with the (type, text) variant below. Both must be overridden.
     */
    override fun onGetNavigationText(text: String) {
    }

    override fun onGetNavigationText(type: Int, text: String) {
    }

    override fun onReCalculateRouteForYaw() {
    }

    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat) {
    }

    override fun updateCameraInfo(aMapNaviCameraInfos: Array<out AMapNaviCameraInfo>) {
    }

    override fun showModeCross(aMapModelCross: AMapModelCross) {
    }

    override fun onServiceAreaUpdate(aMapServiceAreaInfos: Array<out AMapServiceAreaInfo>) {
    }

    override fun onGpsSignalWeak(isWeak: Boolean) {
    }

    override fun onEndEmulatorNavi() {
    }

    /**
     * Receives two camera infos and a status code together in one call.
     */
    override fun updateIntervalCameraInfo(aMapNaviCameraInfo: AMapNaviCameraInfo, aMapNaviCameraInfo1: AMapNaviCameraInfo, status: Int) {
    }

    override fun onInitNaviSuccess() {
    }

    override fun hideModeCross() {
    }

    override fun showCross(aMapNaviCross: AMapNaviCross) {
    }

    /**
     * Overloaded with the single AMapLaneInfo variant below; this one also takes two raw byte
     * arrays alongside the lane array.
     */
    override fun showLaneInfo(aMapLaneInfos: Array<out AMapLaneInfo>, laneBackgroundInfo: ByteArray, laneRecommendedInfo: ByteArray) {
    }

    /**
     * Not the same override as onNaviInfoUpdate above: the names differ by a trailing d, and the
     * parameter types differ.
     */
    override fun onNaviInfoUpdated(aMapNaviInfo: AMapNaviInfo) {
    }

    override fun hideCross() {
    }

    override fun onCalculateRouteSuccess(routeIds: IntArray) {
    }

    override fun onPlayRing(ringType: Int) {
    }

    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo) {
    }

    override fun showLaneInfo(aMapLaneInfo: AMapLaneInfo) {
    }

    /**
     * Overload of the IntArray routeIds variant above that takes an AMapCalcRouteResult.
     */
    override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult) {
    }

    override fun onTrafficStatusUpdate() {
    }

    override fun onNaviRouteNotify(aMapNaviRouteNotifyData: AMapNaviRouteNotifyData) {
    }
}
