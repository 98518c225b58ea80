/*
 * Hosts an AMap turn-by-turn navigation view inside Flutter as a platform view and bridges it to
 * Dart over a method channel per view id. Construction builds the view from the AMapModel's
 * display flags, attaches the shared AMapNavi navigator, and registers this object as both
 * navigation and view listener. Dart drives the view through onMethodCall: lifecycle forwarding,
 * show-mode switches, starting, stopping and replanning navigation, and location queries. Results
 * flow back the other way: computed route ids go to Dart so it can pick one for startNavigation,
 * and a cancel in the view sends close_navi. Location callbacks keep the last known coordinates,
 * which serve as the replan start and the location fallback.
 */
package com.hl.amap_routeplan_navi

import android.app.Activity
import android.util.Log
import android.view.View
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.AMapNaviViewOptions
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
import com.amap.api.navi.model.NaviLatLng
import com.autonavi.tbt.TrafficFacilityInfo
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class AMapNaviPluginView(
    private val id: Int,
    private val activity: Activity,
    aMapModel: AMapModel,
    private val mBinaryMessenger: BinaryMessenger
) : PlatformView,
    MethodChannel.MethodCallHandler,
    AMapNaviListener, AMapNaviViewListener {

    /**
     * Kept after construction because initializeOptions reads its display flags and initCal reads
     * isMultiRoute.
     */
    private val mAmapModel: AMapModel = aMapModel
    /*起点经纬度*/
    private val mStartLatLon: LatLong? = aMapModel.startLatLng
    /*终点经纬度*/
    private val mEndLatLon: LatLong = aMapModel.endLatLng
    /* MethodChannel*/
    private val mNaviChannel: MethodChannel
    /*导航View*/
    private val mAMapNaviView: AMapNaviView
    /*导航*/
    private val mAMapNavi: AMapNavi
    /*当前位置纬度*/
    private var preLatitude = 0.0
    /*当前位置经度*/
    private var preLongitude = 0.0

    public override fun getView(): View? {
        return mAMapNaviView;
    }

    /**
     * Stops navigation and unhooks the navigator, channel and view listeners before destroying the
     * view, so no callback or Dart call reaches a destroyed view afterwards.
     */
    override fun dispose() {
        Log.d(TAG,"dispose======================================")
        mAMapNavi.stopNavi()
        mAMapNavi.removeAMapNaviListener(this)
        mNaviChannel.setMethodCallHandler(null)
        mAMapNaviView.setAMapNaviViewListener(null)
        mAMapNaviView.onDestroy()
    }

    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        // Each method name has its own if block; a matching block replies once, with error
        // carrying the exception message if the call throws, or success("success") otherwise, and
        // the return in each catch keeps a failed call from also sending success.
        if(methodCall.method == "onResume") {
            try {
                Log.d("Test", "android-->com.mp.amapnaviplugin::onResume")
                mAMapNaviView.onResume()
            } catch (e:Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }
            result.success("success")
        }
        if(methodCall.method == "onPause") {
            try {
                Log.d("Test", "android-->com.mp.amapnaviplugin::onPause")
                mAMapNaviView.onPause()
            } catch (e:Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }
            result.success("success")
        }
        if(methodCall.method == "onDestroy") {
            try {
                Log.d("Test", "android-->com.mp.amapnaviplugin::onDestroy")
                mAMapNaviView.onDestroy()
            } catch (e:Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }
            result.success("success")
        }

        /*开始导航*/
        if(methodCall.method == "startNavi") {
            try {
                val naviType = 1
                Log.d(TAG, "android-->com.mp.amapnaviplugin::startNavi")
                mAMapNavi.startNavi(naviType)
            } catch (e:Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }
            result.success("success")
        }
        /*停止导航*/
        if(methodCall.method == "stopNavigation") {
            try {
                Log.d(TAG, "android-->com.mp.amapnaviplugin::stopNavigation")
                mAMapNavi.stopNavi()
            } catch (e:Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }
            result.success("success")
        }
        /*重新导航*/
        if(methodCall.method == "restartNavigation") {
            try {
                Log.d(TAG, "android-->com.mp.amapnaviplugin::restartNavigation")
                // Navigation is stopped before the destination changes, so the old guidance does
                // not keep running while the new route is planned.
                mAMapNavi.stopNavi()
                // Arguments must be a map holding Double values under latitude and longitude, for
                // example {latitude: 39.9, longitude: 116.4}; any other shape throws a cast
                // exception, which becomes the error reply.
                val hashMap =  methodCall.arguments as HashMap<*, *>
                Log.d(TAG, "hashMap = " + hashMap)
                mEndLatLon.latitude = hashMap["latitude"] as Double
                mEndLatLon.longitude = hashMap["longitude"] as Double
                // Planning runs asynchronously; the new route ids reach Dart through
                // onCalculateRouteSuccess, not through this reply.
                initCal()
            } catch (e:Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }
            result.success("success")
        }
        /*恢复车头朝上模式*/
        if(methodCall.method == "recoverLockMode") {
            try {
                Log.d(TAG, "android-->com.mp.amapnaviplugin::recoverLockMode")
                mAMapNaviView.setShowMode(1)
            } catch (e:Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }
            result.success("success")
        }
        /*显示全览模式*/
        if(methodCall.method == "displayOverview") {
            try {
                Log.d(TAG, "android-->com.mp.amapnaviplugin::displayOverview")
                mAMapNaviView.setShowMode(2)
            } catch (e:Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }
            result.success("success")
        }
        /*开始导航*/
        if(methodCall.method == "startNavigation") {
            try {
                Log.d(TAG, "android-->com.mp.amapnaviplugin::startNavigation")
                Log.d(TAG, "selectRouteId = " + methodCall.arguments)
                val naviType = 1
                // Arguments must be an Int, normally one of the ids Dart received from
                // onCalculateRouteSuccess; the route is selected first so startNavi follows that
                // route.
                val selectRouteId = methodCall.arguments as Int
                mAMapNavi.selectRouteId(selectRouteId)
                mAMapNavi.startNavi(naviType)
            } catch (e:Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }
            result.success("success")
        }
        /*我的位置*/
        if(methodCall.method == "myLocation") {
            var hashMap = HashMap<String, Any>()
            try {
                Log.d("Test", "android-->com.mp.amapnaviplugin::myLocation")
            } catch (e:Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }
            // Prefers the map's current location and falls back to the last onLocationChange
            // coordinates, which are 0.0 before any fix; the reply is a map with latitude and
            // longitude keys.
            hashMap.put("latitude", mAMapNaviView.map?.getMyLocation()?.latitude ?: preLatitude)
            hashMap.put("longitude",  mAMapNaviView.map?.getMyLocation()?.longitude ?: preLongitude)
            result.success(hashMap)
        }
    }

    init {
        // The view id in the channel name gives each platform view its own channel, so calls from
        // Dart reach only the matching instance.
        mNaviChannel = MethodChannel(mBinaryMessenger,"com.mp.amapnaviplugin/$id")
        mNaviChannel.setMethodCallHandler(this)

        // 初始化View
        val option = initializeOptions()
        mAMapNaviView = AMapNaviView(activity, option)
        mAMapNaviView.setNaviMode(aMapModel.naviMode)
        // The view gets its create lifecycle call before use; null is passed because there is no
        // saved instance state.
        mAMapNaviView.onCreate(null)
        mAMapNaviView.setAMapNaviViewListener(this)

        // 初始化导航器
        mAMapNavi = AMapNavi.getInstance(activity.applicationContext)
        mAMapNavi.addAMapNaviListener(this)

        // 开启组件播报
        mAMapNavi.setUseInnerVoice(true)

    }

    /**
     * Plans a drive from the last reported location to mEndLatLon. Before the first fix, while that
     * is still (0.0, 0.0), the model's start point is used if it has one. Errors are only printed.
     */
    private fun initCal(){
        try {
            // The last flag comes from the model's isMultiRoute, so the strategy can request
            // several candidate routes.
            val strategy = mAMapNavi.strategyConvert(true, false, false, false, mAmapModel.isMultiRoute)
            val startList: MutableList<NaviLatLng> = ArrayList()
            if (preLatitude == 0.0 && preLongitude == 0.0 && mStartLatLon != null) {
                startList.add(NaviLatLng(mStartLatLon.latitude, mStartLatLon.longitude))
            } else {
                startList.add(NaviLatLng(preLatitude, preLongitude))
            }
            val endList: MutableList<NaviLatLng> = ArrayList()
            endList.add(NaviLatLng(mEndLatLon.latitude, mEndLatLon.longitude))
            // When no fix has arrived and the model has no start point, the start list holds (0.0,
            // 0.0). The null argument leaves the route without via points, and the result comes
            // back through the listener callbacks rather than from this call.
            mAMapNavi.calculateDriveRoute(startList, endList, null, strategy)
        } catch (e:Exception) {
            e.printStackTrace()
        }

    }

    private fun initializeOptions(): AMapNaviViewOptions? {
        val options = AMapNaviViewOptions()

        // This fixed true is replaced a few lines below by the model's isSetAfterRouteAutoGray
        // value, since the later call sets the same option again.
        options.setAfterRouteAutoGray(true)

        // The two values are fractions of the view's width and height for the car's position.
        options.setPointToCenter(0.5, 0.7) // 导航中心点
        options.setLayoutVisible(mAmapModel.isSetLayoutVisible) // 按钮可见
        options.setScreenAlwaysBright(mAmapModel.isSetScreenAlwaysBright) // 屏幕常亮
        options.setAfterRouteAutoGray(mAmapModel.isSetAfterRouteAutoGray) // 完成路线自动变灰色
        options.setAutoLockCar(mAmapModel.isSetAutoLockCar) // 自动锁车
        options.setCameraBubbleShow(mAmapModel.isSetCameraBubbleShow) // 摄像头气泡

        options.setRealCrossDisplayShow(mAmapModel.isSetRealCrossDisplayShow) // 实景路口图
        options.setModeCrossDisplayShow(mAmapModel.isSetModeCrossDisplayShow) // 路口放大图

        options.setTrafficInfoUpdateEnabled(mAmapModel.isSetTrafficInfoUpdateEnabled) // 刷新交通状况
        options.setTrafficLine(mAmapModel.isSetTrafficLine) // 交通状况线

        options.setTrafficLayerEnabled(mAmapModel.isShowTrafficButton) // 交通状况
        options.setTrafficBarEnabled(mAmapModel.isShowTrafficBar)  // 交通拥堵情况（路况条）
        options.setRouteListButtonShow(mAmapModel.isShowBrowseRouteButton) // 显示全览按钮
        options.setSettingMenuEnabled(mAmapModel.isShowMoreButton) // 显示设置按钮
        return options
    }

    override fun onInitNaviFailure() {
        Log.d(TAG, "onInitNaviFailure:")
    }

    override fun onInitNaviSuccess() {
        Log.d(TAG, "onInitNaviSuccess")
    }

    /**
     * Most listener overrides from here on have empty bodies and exist to satisfy the interfaces;
     * only onLocationChange, the IntArray overload of onCalculateRouteSuccess and onNaviCancel
     * change state or send anything to Dart.
     */
    override fun onStartNavi(naviType: Int) {

    }

    override fun onTrafficStatusUpdate() {

    }

    override fun onLocationChange(location: AMapNaviLocation?) {
        // A null location or coordinate keeps the previous value, so one empty update does not
        // reset the position to the 0.0 "no fix" pair.
        preLatitude = location?.coord?.latitude ?: preLatitude
        preLongitude = location?.coord?.longitude ?: preLongitude
    }

    override fun onGetNavigationText(type: Int, text: String) {

    }

    override fun onGetNavigationText(text: String) {

    }

    override fun onEndEmulatorNavi() {

    }

    override fun onArriveDestination() {

    }

    override fun onCalculateRouteFailure(errorCode: Int) {

    }

    override fun onReCalculateRouteForYaw() {

    }

    override fun onReCalculateRouteForTrafficJam() {

    }

    override fun onArrivedWayPoint(wayID: Int) {

    }

    override fun onGpsOpenStatus(enabled: Boolean) {

    }

    override fun onGpsSignalWeak(isWeak: Boolean) {

    }

    override fun onNaviInfoUpdate(naviInfo: NaviInfo) {

    }

    override fun onNaviInfoUpdated(naviInfo: AMapNaviInfo) {

    }

    override fun updateCameraInfo(cameraInfos: Array<AMapNaviCameraInfo?>) {

    }

    override fun updateIntervalCameraInfo(aMapNaviCameraInfo: AMapNaviCameraInfo, aMapNaviCameraInfo1: AMapNaviCameraInfo, status: Int) {
    }

    override fun onServiceAreaUpdate(infos: Array<AMapServiceAreaInfo?>) {

    }

    override fun showCross(aMapNaviCross: AMapNaviCross) {

    }

    override fun hideCross() {

    }

    override fun showModeCross(aMapModelCross: AMapModelCross) {

    }

    override fun hideModeCross() {

    }

    override fun showLaneInfo(laneInfos: Array<AMapLaneInfo?>, laneBackgroundInfo: ByteArray, laneRecommendedInfo: ByteArray) {

    }

    override fun showLaneInfo(laneInfo: AMapLaneInfo) {

    }

    override fun hideLaneInfo() {

    }

    override fun onCalculateRouteSuccess(routeIds: IntArray) {
        Log.d(TAG, "多路径-------------------")
        // Sends the candidate route ids to Dart under the same name; when isMultiRoute is set
        // there may be several, and Dart picks one to pass back through startNavigation.
        mNaviChannel.invokeMethod("onCalculateRouteSuccess", routeIds)
    }

    override fun notifyParallelRoad(parallelRoadType: Int) {

    }

    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo: AMapNaviTrafficFacilityInfo) {

    }

    override fun OnUpdateTrafficFacility(trafficFacilityInfo: TrafficFacilityInfo) {

    }

    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat) {

    }

    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo?) {

    }

    override fun onPlayRing(type: Int) {

    }

    /**
     * The AMapCalcRouteResult overload only logs; route ids reach Dart solely through the IntArray
     * overload above.
     */
    override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult) {
        Log.d(TAG, "onCalculateRouteSuccess: start")
    }

    override fun onCalculateRouteFailure(aMapCalcRouteResult: AMapCalcRouteResult) {

    }

    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfos: Array<AMapNaviTrafficFacilityInfo?>) {

    }

    override fun onNaviRouteNotify(aMapNaviRouteNotifyData: AMapNaviRouteNotifyData) {

    }

    override fun onNaviMapMode(isLock: Int) {

    }

    override fun onNaviCancel() {
        Log.d(TAG, "android-->onNaviCancel---------------")
        // Tells Dart the user cancelled navigation in the view, with no arguments, so the Flutter
        // side can close the page.
        mNaviChannel.invokeMethod("close_navi", null)
    }

    /**
     * 当导航界面"设置"按钮被点击时触发
     */
    override fun onNaviSetting() {

    }

    override fun onNaviBackClick(): Boolean {
        return false
    }

    /**
     * 当导航界面"转向"按钮被点击时触发
     */
    override fun onNaviTurnClick() {

    }

    override fun onNextRoadClick() {

    }

    override fun onScanViewButtonClick() {

    }

    override fun onLockMap(isLock: Boolean) {

    }

    override fun onNaviViewLoaded() {

    }

    override fun onNaviViewShowMode(showMode: Int) {

    }

    override fun onMapTypeChanged(mapType: Int) {

    }

    /// end AMapNaviViewLister

    companion object {
        private const val TAG = "AMapNaviPluginView"
    }
}
