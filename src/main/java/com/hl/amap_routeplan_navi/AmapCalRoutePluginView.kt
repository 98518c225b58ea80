/*
 * Shows a map that calculates drive or walk routes through the AMapNavi singleton and draws each
 * result as a traffic-coloured overlay. Construction opens a per-view channel and registers as
 * navi listener. The first non-zero location fix triggers initCal, which builds the start and end
 * lists and requests a drive route. onCalculateRouteSuccess then draws every returned path on the
 * UI thread, frames start and end, and sends the routes to Flutter. Flutter later calls
 * selectRouteIndex to highlight and select one route, or calculateRoute to clear the overlays and
 * recalculate from the stored points.
 */
package com.hl.amap_routeplan_navi

import android.app.Activity
import android.util.Log
import android.util.SparseArray
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.view.RouteOverLay
import com.google.gson.Gson
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

/**
 * Acts as navi listener, platform view and channel handler at once, so all three callback streams
 * share the fields below.
 */
class AmapCalRoutePluginView(private val id: Int,
                             internal val mActivity: Activity?,
                             private val mAmapModel: AMapModel,
                             private val mBinaryMessenger: BinaryMessenger) : AmapNaviListenerImp(), PlatformView, MethodChannel.MethodCallHandler {

    private val mRouteMapView: MapView
    internal val mAmap: AMap
    internal val mAMapNavi: AMapNavi?
    internal var mStartLatLon: LatLong?
    internal val mEndLatLon: LatLong?
    private var isGetMyLocation = false
    /**
     * Holds the first usable fix from onLocationChange; it stands in for the start point wherever
     * mStartLatLon is null.
     */
    internal var currentMyLocation: NaviLatLng? = null
    /**
     * Single-element start and end lists for calculateDriveRoute, filled by initCal and reused by
     * calculateRoute mode 0.
     */
    var sList: MutableList<NaviLatLng>? = null
    var eList: MutableList<NaviLatLng>? = null
    var startNaviLatLng: NaviLatLng? = null
    var endNaviLatLng: NaviLatLng? = null
    /**
     * Overlays keyed by navi route id; SparseArray keeps keys in ascending order, so a position
     * passed to changeRoute maps to the ids sorted ascending.
     */
    internal val routeOverlays: SparseArray<RouteOverLay>

    internal val mNaviChannel: MethodChannel
    private var calculateSuccess: Boolean = false
    private var chooseRouteSuccess: Boolean = false
    private var routeIndex: Int = 0
    /**
     * Grows with each selection, so the latest chosen overlay is drawn above earlier ones.
     */
    private var zindex = 1
    var strategy: Int = 0

    init {

        // The channel name carries the view id, so each instance talks only to its own Flutter
        // counterpart.
        mNaviChannel = MethodChannel(mBinaryMessenger, "com.mp.amapnaviplugin/$id")
        mNaviChannel.setMethodCallHandler(this)

        mStartLatLon = mAmapModel.startLatLng
        mEndLatLon = mAmapModel.endLatLng
        mRouteMapView = MapView(mActivity)
        // The map is read only after onCreate; the null bundle means no saved state is restored.
        mRouteMapView.onCreate(null)
        mAmap = mRouteMapView.map

        // mActivity must be non-null here, otherwise construction throws.
        mAMapNavi = AMapNavi.getInstance(mActivity!!.applicationContext)

        mAMapNavi.addAMapNaviListener(this)

        mAmap.uiSettings.isZoomControlsEnabled = false

        //初始化存放线路的map
        routeOverlays = SparseArray<RouteOverLay>()
        zindex = 1
    }

    override fun getView(): View {
        return mRouteMapView
    }

    /**
     * Releases the navi singleton, the map and the channel handler; the onDestroy channel call
     * runs the same steps.
     */
    override fun dispose() {
        Log.d("Test", "dispose---------------------------------")
        mAMapNavi?.stopNavi()
        mAMapNavi?.removeAMapNaviListener(this)
        mAMapNavi?.destroy()
        mRouteMapView.onDestroy()
        mNaviChannel.setMethodCallHandler(null)
    }

    override fun onLocationChange(aMapNaviLocation: AMapNaviLocation) {
        // Only the first fix counts, and the flag stops later fixes from recalculating; a fix with
        // latitude or longitude exactly 0.0 is ignored as no fix.
        if (!isGetMyLocation) {
            val latLng = aMapNaviLocation.coord
            if (latLng != null && latLng.latitude != 0.0 && latLng.longitude != 0.0) {
                currentMyLocation = latLng
                isGetMyLocation = true
                initCal()
            }
        }
    }

    override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult) {
        // Overlays are built on the UI thread, where selectRouteIndex and calculateRoute read and
        // clear them too.
        mActivity?.runOnUiThread {
            // Ids from an earlier result must not remain, since changeRoute indexes this map by
            // position.
            routeOverlays.clear()
            val paths = mAMapNavi!!.naviPaths
            val routes = HashMap<Int, String>()
            val gson = Gson()
            // Ids missing from naviPaths are skipped, so routes and the overlay map can hold fewer
            // entries than routeid.
            for (routeId in aMapCalcRouteResult.routeid) {
                val aMapNaviPath = paths[routeId]
                if (null == aMapNaviPath) {
                    continue
                }
                routes[routeId] = gson.toJson(aMapNaviPath)
                drawRoutes(routeId, aMapNaviPath)
            }
            val boundsBuilder = LatLngBounds.builder()
            // The start corner falls back to the current fix and throws if both are null; a
            // missing end falls back to 0.0, 0.0.
            boundsBuilder.include(LatLng((mStartLatLon?.latitude
                    ?: currentMyLocation?.latitude)!!, (mStartLatLon?.longitude
                    ?: currentMyLocation?.longitude)!!))
            boundsBuilder.include(LatLng(mEndLatLon?.latitude ?: 0.0, mEndLatLon?.longitude ?: 0.0))
            // The second argument is the padding kept around the bounds.
            mAmap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100))
            // Sends a map from route id to that path serialized as JSON.
            mNaviChannel.invokeMethod("onCalculateRouteSuccess", routes)
        }

    }


    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {


        // Each matched branch replies once, with "success" or with the error message; an unknown
        // method gets no reply.
        if (call.method == "onResume") {
            try {
                Log.d("Test", "android-->com.mp.amapnaviplugin::onResume")
                mRouteMapView.onResume()
            } catch (e: Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }

            result.success("success")
        }
        if (call.method == "onPause") {
            try {
                Log.d("Test", "android-->com.mp.amapnaviplugin::onPause")
                mRouteMapView.onPause()
            } catch (e: Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }

            result.success("success")
        }
        if (call.method == "onDestroy") {
            try {
                Log.d("Test", "android-->com.mp.amapnaviplugin::onDestroy")
                mAMapNavi?.stopNavi()
                mAMapNavi?.removeAMapNaviListener(this)
                mAMapNavi?.destroy()
                mRouteMapView.onDestroy()
                mNaviChannel.setMethodCallHandler(null)
            } catch (e: Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }

            result.success("success")
        }
        if (call.method == "selectRouteIndex") {
            try {
                // The argument must be an Int position, or the cast throws and an error is
                // returned.
                changeRoute(call.arguments as Int)

            } catch (e: Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }

            result.success("success")
        }
        if (call.method == "calculateRoute") {
            try {
                calculateRoute(call.arguments as Int)
            } catch (e: Throwable) {
                e.printStackTrace()
                result.error(e.message, null, null)
                return
            }

            result.success("success")
        }
    }

    /**
     * Marks a successful calculation so changeRoute accepts selections; tilt is reset to 0 before
     * the overlay is added.
     */
    internal fun drawRoutes(routeId: Int, path: AMapNaviPath) {
        calculateSuccess = true
        mAmap.moveCamera(CameraUpdateFactory.changeTilt(0f))
        //如果要显示实时交通路况，设置为true即可
        val routeOverlay = RouteOverLay(mAmap, path, mActivity)
        routeOverlay.setTrafficLine(true)
        routeOverlay.addToMap()
        routeOverlays.put(routeId, routeOverlay)
    }

    private fun changeRoute(index: Int) {
        // Selections are ignored until at least one route has been drawn.
        if (!calculateSuccess) {
            return
        }
        val routeNum = routeOverlays.size()
        // With a single route there is nothing to highlight, so its id is selected directly.
        if (routeNum == 1) {
            chooseRouteSuccess = true
            mAMapNavi?.selectRouteId(routeOverlays.keyAt(0))
            //地图上显示的线路只有1条时不换线
            return
        }
        routeIndex = index
        // index is a position, not an id: with ids 12 and 13 stored, index 1 selects id 13.
        val selectRouteId = routeOverlays.keyAt(index)
        for (i in 0 until routeOverlays.size()) {
            val key = routeOverlays.keyAt(i)
            // Every overlay is dimmed to 0.4 before the chosen one is raised to full opacity and
            // the top z-index.
            routeOverlays.get(key).setTransparency(0.4f)
        }
        val routeOverlay = routeOverlays.get(selectRouteId)
        if (routeOverlay != null) {
            routeOverlay.setTransparency(1f)
            routeOverlay.setZindex(zindex++)
        }
        mAMapNavi?.selectRouteId(selectRouteId)
        routeIndex = routeIndex + 1
        chooseRouteSuccess = true
    }

    private fun clearRoute() {
        for (i in 0 until routeOverlays.size()) {
            val routeOverlay = routeOverlays.valueAt(i)
            routeOverlay.removeFromMap()
        }
        routeOverlays.clear()
    }

    private fun calculateRoute(routeMode: Int) {
        // The old overlays leave the map first so the new result replaces them.
        clearRoute()
        // Mode 0 reruns the drive calculation with the stored lists and strategy; any other value
        // calculates a walk route from the explicit start or the current fix.
        if (routeMode == 0) {
            mAMapNavi?.calculateDriveRoute(sList, eList, null, strategy)
        } else {
            mAMapNavi?.calculateWalkRoute(startNaviLatLng ?: currentMyLocation!!, endNaviLatLng)
        }
    }

    private fun initCal() {
        try {
            // The model's isMultiRoute goes in as the last flag; the other four are fixed.
            strategy = mAMapNavi!!.strategyConvert(true, false, false, false, mAmapModel.isMultiRoute)
            sList = ArrayList()
            if (mStartLatLon != null) {
                startNaviLatLng = NaviLatLng(mStartLatLon!!.latitude, mStartLatLon!!.longitude)
            }
            // The explicit start wins; otherwise the current fix, which onLocationChange sets
            // before calling this.
            sList?.add(startNaviLatLng ?: currentMyLocation!!)
            eList = ArrayList()
            endNaviLatLng = NaviLatLng(mEndLatLon?.latitude ?: 0.0, mEndLatLon?.longitude ?: 0.0)
            eList?.add(endNaviLatLng!!)
            mAMapNavi.calculateDriveRoute(sList, eList, null, strategy)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Nothing is needed at init; routes are requested only after the first location fix.
     */
    override fun onInitNaviSuccess() {}

}
