/*
 * Embeds an AMap map in a Flutter screen as a platform view and links it to Dart through a
 * MethodChannel named per view id. Calls from Dart run through onMethodCall: they forward
 * lifecycle events, move the camera, report location, or draw markers from a JSON list parsed with
 * Gson. Each draw replaces markerList through clearAllMarker, and the order of that list gives the
 * index sent back for marker clicks and camera queries. Map callbacks send events back to Dart on
 * the same channel. The flags isDrawRoad and isDrawCar decide what camera moves query and what an
 * info-window click sends.
 */
package com.hl.amap_routeplan_navi

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hl.amap_routeplan_navi.vo.CarInfo
import com.hl.amap_routeplan_navi.vo.ParkRoadsideOrLot
import com.hl.amap_routeplan_navi.vo.ParkSpace
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import java.lang.reflect.Type
import kotlin.math.atan2

/**
 * The class registers itself as every map listener in initMap, so each callback reads and writes
 * the same marker list, flags and channel that onMethodCall uses.
 */
class AMapView(private val id: Int, private val mActivity: Activity?, private val mAmapModel: AMapModel, private val mBinaryMessenger: BinaryMessenger) : PlatformView,
    MethodChannel.MethodCallHandler, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener,
    AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMapLoadedListener, AMap.OnMapClickListener {

    var preAngle = 0f
    private var firstLocation = false
    var isHopPoint = false
    //是否绘制路边停车，否则绘制停车场
    private var isDrawRoad = true
    //是否绘制车
    private var isDrawCar = false
    //路边停车或停车场的infowindow
    private lateinit var infoWindow: View
    /**
     * Checked first in onCameraChangeFinish; while true, that one finished move is ignored and the
     * flag is reset.
     */
    private var isMarkClick = false
    /**
     * Camera target of the previous finished move, used to measure how far the centre travelled;
     * it stays null until the first finished move, which only records it and sends no query.
     */
    private var preCenterLatLng: LatLng? = null
    /**
     * Read from the model at construction; when false, the first location fix leaves the camera
     * where it is.
     */
    private var isMoveToCenter = true



    /**
     * Markers from the latest draw call, in the same order as the JSON list Dart sent, so an index
     * in this list points at the same item on the Dart side.
     */
    private val markerList = ArrayList<Marker>()
    private val mMapView: TextureMapView
    private val mAmap: AMap
    private val mMethodChannel: MethodChannel
    /**
     * Remembered so that a tap on empty map can hide the info window this marker opened.
     */
    var currentClickMarker: Marker? = null

    override fun getView(): View {
        return mMapView
    }

    /**
     * Order matters here: the map view must be created and onCreate called before its map is read,
     * and the listeners are registered before location is enabled so the first fix reaches
     * onMyLocationChange.
     */
    init {
        // The id suffix gives each embedded map its own channel, so several views do not receive
        // each other's calls.
        mMethodChannel = MethodChannel(mBinaryMessenger, "com.mp.amapnaviplugin/$id")
        mMethodChannel.setMethodCallHandler(this)
        isMoveToCenter = mAmapModel.isMoveToCenter()
        mMapView = TextureMapView(mActivity)
        // Passing null restores no saved state; the map object is only usable after this call.
        mMapView.onCreate(null)
        mAmap = mMapView.map
        initMap()
        initMyLocationStyle()
    }

    private fun initMap() {
        //不显示缩放按钮
        mAmap.uiSettings.isZoomControlsEnabled = false
        //不显示指南针
        mAmap.uiSettings.isCompassEnabled = false
        //不支持旋转手势
        mAmap.uiSettings.isRotateGesturesEnabled = false
        //禁用地图倾斜手势
        mAmap.uiSettings.isTiltGesturesEnabled = false
        mAmap.setOnMarkerClickListener(this)
        mAmap.setOnCameraChangeListener(this)
        mAmap.setOnInfoWindowClickListener(this)
        mAmap.setOnMyLocationChangeListener(this)
        mAmap.setInfoWindowAdapter(this)
        mAmap.setOnMapLoadedListener(this)
        mAmap.setOnMapClickListener(this)
        // Inflated once and reused by getInfoContents for every marker rather than inflated per
        // click.
        infoWindow = LayoutInflater.from(mActivity).inflate(R.layout.layout_map_infowindow, null)
    }

    private fun initMyLocationStyle() {
        val style = MyLocationStyle()
        // Location is refreshed every 2000 ms, and the stroke and accuracy-circle fill are
        // transparent so only the custom icon is drawn.
        style.myLocationType(5)
        style.interval(2000)
        style.strokeColor(Color.TRANSPARENT)
        style.radiusFillColor(Color.TRANSPARENT)
        style.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mActivity?.resources, R.drawable.navi_map_gps_locked)))
        mAmap.myLocationStyle = style
        // Turning location on starts the updates that drive onMyLocationChange.
        mAmap.isMyLocationEnabled = true
    }


    /**
     * Undoes the setup from init: drops the listeners, destroys the map view and detaches the
     * channel handler, so Dart calls made after this are not handled.
     */
    override fun dispose() {
        Log.d("Test", "------------------dispose")
        mAmap.removeOnMarkerClickListener(this)
        mAmap.removeOnCameraChangeListener(this)
        mAmap.removeOnInfoWindowClickListener(this)
        mAmap.removeOnMyLocationChangeListener(this)
        mAmap.removeOnMapLoadedListener(this)
        mMapView.onDestroy()
        mMethodChannel.setMethodCallHandler(null)
    }

    /**
     * Every branch follows one pattern: do the work in a try, report any Throwable through
     * result.error with its message as the code, and return early so that success is not also
     * sent.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when {
            call.method == "onResume" -> {
                try {
                    Log.d("Test", "android-->com.mp.amapnaviplugin::onResume")
                    mMapView.onResume()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    result.error(e.message, null, null)
                    return
                }
                result.success("success")
            }
            call.method == "onPause" -> {
                try {
                    Log.d("Test", "android-->com.mp.amapnaviplugin::onPause")
                    mMapView.onPause()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    result.error(e.message, null, null)
                    return
                }
                result.success("success")
            }
            call.method == "onDestroy" -> {
                try {
                    Log.d("Test", "android-->com.mp.amapnaviplugin::onDestroy")
                    mMapView.onDestroy()
                    // Detaching the handler here means later calls from Dart on this channel are
                    // not handled.
                    mMethodChannel.setMethodCallHandler(null)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    result.error(e.message, null, null)
                    return
                }
                result.success("success")
            }
            call.method == "clearMarker" -> {
                try {
                    Log.d("Test", "android-->com.mp.amapnaviplugin::clearMarker")
                    // The true argument keeps the my-location layer while every marker is removed
                    // from the map.
                    mAmap.clear(true)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    result.error(e.message, null, null)
                    return
                }
                result.success("success")
            }
            call.method == "drawMarker" -> {
                try {
                    Log.d("Test", "android-->com.mp.amapnaviplugin::drawMarker")
                    drawMarker(call.arguments as String)
                    // Cleared after a roadside or lot draw so that finished camera moves send
                    // queries again and info-window clicks read the marker's object map.
                    isDrawCar = false
                } catch (e: Throwable) {
                    e.printStackTrace()
                    result.error(e.message, null, null)
                    return
                }
                result.success("success")
            }
            call.method == "drawParkMarker" -> {
                try {
                    Log.d("Test", "android-->com.mp.amapnaviplugin::drawParkMarker")
                    drawParkMarker(call.arguments as String)
                    isDrawCar = false
                } catch (e: Throwable) {
                    e.printStackTrace()
                    result.error(e.message, null, null)
                    return
                }
                result.success("success")
            }
            call.method == "drawCarMarker" -> {
                try {
                    Log.d("Test", "android-->com.mp.amapnaviplugin::drawCarMarker")
                    // Set before drawing so that camera moves stop sending queries and info-window
                    // clicks skip the object map, which car markers do not carry.
                    isDrawCar = true
                    drawCarMarker(call.arguments as String)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    result.error(e.message, null, null)
                    return
                }
                result.success("success")
            }
            call.method == "moveMyLocationToCenter" -> {
                try {
                    Log.d("Test", "android-->com.mp.amapnaviplugin::moveMyLocationToCenter")
                    // Dart must send a map with isMyLocation and a zoomLevel of type Double; when
                    // isMyLocation is false, latitude and longitude are also needed, or the cast
                    // throws and the error path reports it.
                    val arguments = call.arguments as MutableMap<*, *>
                    val isMyLocation = arguments["isMyLocation"] as Boolean
                    // This branch uses the map's own last fix; if there is no fix yet, reading it
                    // throws and the catch returns an error.
                    if (isMyLocation) {
                        val zoomLevel = arguments["zoomLevel"] as Double
                        moveMyLocationToCenter(mAmap.myLocation.latitude,
                            mAmap.myLocation.longitude, zoomLevel.toFloat())
                    } else {
                        val latitude = arguments["latitude"] as Double
                        val longitude = arguments["longitude"] as Double
                        val zoomLevel = arguments["zoomLevel"] as Double
                        moveMyLocationToCenter(latitude, longitude, zoomLevel.toFloat())
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    result.error(e.message, null, null)
                    return
                }
                result.success("success")
            }
            call.method == "getMyLocation" -> {
                try {
                    Log.d("Test", "android-->com.mp.amapnaviplugin::getMyLocation")
                } catch (e: Throwable) {
                    e.printStackTrace()
                    result.error(e.message, null, null)
                    return
                }
                val data = HashMap<String, Any>()
                // Each value falls back to an empty string or 0.0, so Dart always gets all six
                // keys, even before any fix.
                data["city"] = mAmap.myLocation?.extras?.getString("City") ?: ""
                data["cityDesc"] = mAmap.myLocation?.extras?.getString("desc") ?: ""
                data["cityCode"] = mAmap.myLocation?.extras?.getString("CityCode") ?: ""
                data["cityId"] = mAmap.myLocation?.extras?.getString("AdCode") ?: ""
                data["latitude"] = mAmap.myLocation?.latitude ?: 0.0
                data["longitude"] = mAmap.myLocation?.longitude ?: 0.0
                result.success(data)
            }
        }
    }

    //停车场或者路边停车
    private fun drawMarker(dataJson: String) {
        // Builds one marker for each ParkRoadsideOrLot entry, with a label, an icon and an object
        // map, then swaps the whole batch in at once.
        val tempList = ArrayList<Marker>()
        val type: Type = object : TypeToken<List<ParkRoadsideOrLot>>() {}.type
        val data: List<ParkRoadsideOrLot> = Gson().fromJson(dataJson, type)
        data.forEach {
            var drawable = 0
            var roadOrLotName = ""
            if (!it.parkRoadsideName.isNullOrEmpty()) {
                // An entry with a roadside name uses usableSpaceAmount. For example, 3 gives "Name
                // (3个可用车位)", and 0 gives the no-spaces text.
                val space = if (it.usableSpaceAmount == 0) {
                    "(无可用车位)"
                } else {
                    "(${it.usableSpaceAmount}个可用车位)"
                }
                roadOrLotName = "${it.parkRoadsideName} $space"
            } else {
                var space = if (it.emptySpaceAmount == 0) {
                    "(无可用车位)"
                } else {
                    "(${it.emptySpaceAmount}个可用车位)"
                }
                // A parkLotId of -1 drops the count suffix and leaves only the lot name and a
                // trailing space.
                if (it.parkLotId == -1) space = ""
                roadOrLotName = "${it.parkLotName} $space"
            }
            // A status of "2" picks the first icon set, and "1" or any other status picks the
            // second. Within a set, a roadside id is checked first, then a lot id, and a charging
            // station id switches to the charging variant. Entries with neither id are
            // charging-only and get a new label.
            drawable = when(it.status) {
                "2" -> {
                    if (it.parkRoadsideId != null) {
                        if (it.chargingStationId != null) R.drawable.icon_road_charging_1 else R.drawable.carpart_way2
                    } else if (it.parkLotId != null) {
                        if (it.chargingStationId != null) R.drawable.icon_lot_charging_1 else R.drawable.carpart_park2
                    } else {
                        roadOrLotName = "${it.chargingConnectorAvailableNum}/${it.chargingConnectorNum}"
                        // For charging-only entries the earlier label is replaced. With status
                        // "1", 2 free connectors out of 6 and the name Foo, the label becomes "Foo
                        // (2/6)".
                        val name = it.parkRoadsideName ?: it.parkLotName
                        roadOrLotName = "$name ($roadOrLotName)"
                        R.drawable.icon_charging_1
                    }
                }
                "1" -> {
                    if (it.parkRoadsideId != null) {
                        if (it.chargingStationId != null) R.drawable.icon_road_charging else R.drawable.carpart_way
                    } else if (it.parkLotId != null) {
                        if (it.chargingStationId != null) R.drawable.icon_lot_charging else R.drawable.carpart_park
                    } else {
                        roadOrLotName =
                            "${it.chargingConnectorAvailableNum}/${it.chargingConnectorNum}"
                        val name = it.parkRoadsideName ?: it.parkLotName
                        roadOrLotName = "$name ($roadOrLotName)"
                        R.drawable.icon_charging
                    }
                }
                else -> {
                    if (it.parkRoadsideId != null) {
                        if (it.chargingStationId != null) R.drawable.icon_road_charging else R.drawable.carpart_way
                    } else if (it.parkLotId != null) {
                        if (it.chargingStationId != null) R.drawable.icon_lot_charging else R.drawable.carpart_park
                    } else {
                        roadOrLotName =
                            "${it.chargingConnectorAvailableNum}"
                        val name = it.parkRoadsideName ?: it.parkLotName
                        roadOrLotName = "$name ($roadOrLotName 个可用充电桩)"
                        R.drawable.icon_charging
                    }
                }
            }
            val bitmap = BitmapFactory.decodeResource(mActivity?.resources, drawable)
            // A missing coordinate becomes 0.0, which places that marker at zero latitude or
            // longitude instead of skipping it.
            val marker = drawMarker(roadOrLotName, it.resume ?: "", it.latitude?.toDouble() ?: 0.0,
                it.longitude?.toDouble() ?: 0.0, bitmap)
            // Read back in onInfoWindowClick while isDrawRoad is true, so these key names must
            // match there.
            val objectMap = HashMap<String, Any?>()
            objectMap["roadName"] = it.parkRoadsideName ?: it.parkLotName
            objectMap["parkRoadsideId"] = it.parkRoadsideId
            objectMap["parkLotId"] = it.parkLotId
            marker.setObject(objectMap)
            tempList.add(marker)
        }
        // The new markers are already on the map when the old ones are removed, so the map is
        // never left empty between batches.
        clearAllMarker(tempList)
    }

    //停车点
    private fun drawParkMarker(dataJson: String) {
        // Builds one marker for each ParkSpace. A status of UNDEPLOYED wins over useStatus;
        // otherwise useStatus picks the icon, and any value not listed gets the default icon.
        isHopPoint = false
        val tempList = ArrayList<Marker>()
        val type: Type = object : TypeToken<List<ParkSpace>>() {}.type
        val data: List<ParkSpace> = Gson().fromJson(dataJson, type)
        data.forEach {
            val bitmap = when {
                it.status == "UNDEPLOYED" -> {
                    BitmapFactory.decodeResource(mActivity?.resources, R.drawable.icon_car_dev)
                }
                else -> {
                    when (it.useStatus) {
                        "USE" -> {
                            BitmapFactory.decodeResource(mActivity?.resources, R.drawable.icon_car_use)
                        }
                        "UNUSE" -> {
                            BitmapFactory.decodeResource(mActivity?.resources, R.drawable.icon_car_unse)
                        }
                        "UNDEPLOYED" -> {
                            BitmapFactory.decodeResource(mActivity?.resources, R.drawable.icon_car_dev)
                        }
                        else -> {
                            BitmapFactory.decodeResource(mActivity?.resources, R.drawable.icon_car_default)
                        }
                    }
                }
            }

            // Becomes the snippet, so the info window shows the grid number under the fixed title.
            val desc = "车位${it.gridNo}"

            val marker = drawMarker("导航", desc , it.latitude.toDouble(),
                it.longitude.toDouble(), bitmap)
            val objectMap = HashMap<String, Any?>()
            objectMap["spaceId"] = it.id
            // True only for UNUSE spaces; onInfoWindowClick passes it to Dart when not in roadside
            // mode.
            objectMap["isNavigation"] = it.useStatus == "UNUSE"
            marker.setObject(objectMap)
            tempList.add(marker)
        }
        clearAllMarker(tempList)
    }


    /**
     * Treats the latitude and longitude differences as y and x on a plane and returns degrees
     * counter-clockwise from east, in the range -180 to 180. For example, from (0,0) to (1,1),
     * atan2(1,1) is π/4, which gives 45.
     */
    private fun calAngle(start_lat: Double, start_lng: Double, end_lat: Double, end_lng: Double): Double {
        val dy = end_lat - start_lat
        val dx = end_lng - start_lng
        val theta = atan2(dy, dx) //用反正切值计算
        return 360 * theta / (2 * Math.PI) //弧度转角度
    }

    //车
    private fun drawCarMarker(dataJson: String) {
        // Car markers get an empty snippet, so their info window shows only the title, and they
        // carry no object map.
        val tempList = ArrayList<Marker>()
        val type: Type = object : TypeToken<List<CarInfo>>() {}.type
        val data: List<CarInfo> = Gson().fromJson(dataJson, type)
        data.forEach {
            val marker = drawMarker("导航", "", it.latitude.toDouble(),
                it.longitude.toDouble(), BitmapFactory.decodeResource(mActivity?.resources, R.drawable.icon_car))
            tempList.add(marker)
        }
        clearAllMarker(tempList)
    }

    /**
     * When the list is empty the batch is simply adopted; otherwise every old marker is first
     * removed from the map, and then the list is refilled with the new batch.
     */
    private fun clearAllMarker(tempList: ArrayList<Marker>) {
        if (markerList.isEmpty()) {
            markerList.addAll(tempList)
        } else {
            markerList.forEach {marker ->
                marker.remove()
            }
            markerList.clear()
            markerList.addAll(tempList)
        }
    }


    /**
     * All three JSON drawers go through this overload, which adds the marker to the map and
     * returns it so the caller can attach data.
     */
    private fun drawMarker(title: String, snippet: String, latitude: Double, longitude: Double, bitmap: Bitmap): Marker {
        val options = initMarkerOption(title, snippet, latitude, longitude, bitmap)
        return mAmap.addMarker(options)
    }

    /**
     * Flat markers lie on the map surface rather than standing upright toward the viewer.
     */
    private fun initMarkerOption(title: String, snippet: String, latitude: Double, longitude: Double, bitmap: Bitmap): MarkerOptions {
        return MarkerOptions()
            .position(LatLng(latitude, longitude))
            .title(title)
            .snippet(snippet)
            .setFlat(true)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
    }


    /**
     * Animates to the target. The zoom default of 20 is used only when a caller leaves the zoom
     * out, and the shown caller always passes one.
     */
    private fun moveMyLocationToCenter(latitude: Double, longitude: Double, zoom: Float = 20f) {
        val update: CameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom)
        mAmap.animateCamera(update)
    }



    //我的位置变化，首次进入时将地图移动到我所在的位置
    override fun onMyLocationChange(location: Location?) {
        // A zero on either axis counts as no fix and is dropped without telling Dart.
        if (location != null && location.latitude != 0.0 && location.longitude != 0.0) {
            // Recentres only once, on the first valid fix, at zoom 14 and without animation;
            // firstLocation stops any later fix from pulling the camera back.
            if (!firstLocation && isMoveToCenter) {
                val update: CameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 14f)
                mAmap.moveCamera(update)
                firstLocation = true
            }
            // Every valid fix is forwarded to Dart, whether or not the camera moved.
            val data = HashMap<String, Any?>()
            data["latitude"] = location.latitude
            data["longitude"] = location.longitude
            mMethodChannel.invokeMethod("onMyLocationChange", data)
        }
    }

    /**
     * Frames during a move are ignored; only onCameraChangeFinish reacts.
     */
    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }


    //地图移动完成
    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        // A marker click is consumed in onMarkerClick and moves no camera, so it clears isMarkClick
        // and the next finished move, the user's, is not swallowed.
        if (isMarkClick)  {
            isMarkClick = false
            return
        } else if (isDrawCar) return
        if (cameraPosition == null) return
        // The zoom is truncated, so 15.9 becomes 15, which sits between the two thresholds below.
        val zoom = cameraPosition.zoom.toInt()
        val target = cameraPosition.target
        when {
            preCenterLatLng ==  null -> {
                preCenterLatLng = cameraPosition.target
            }
            else -> {
                val lineDistance = AMapUtils.calculateLineDistance(preCenterLatLng, cameraPosition.target)
                preCenterLatLng = cameraPosition.target
                when {
                    // The gap between 14 and 16 keeps the current mode at zoom 15. For example, in
                    // roadside mode, zoom 16.3 truncates to 16, switches to lot mode and sends a
                    // lot query with no coordinates and isQuery true.
                    zoom <= 14 && !isDrawRoad -> {
                        isDrawRoad = true
                        onQueryRoadOrPark(0, null, null, zoom = cameraPosition.zoom)
                    }
                    zoom >= 16 && isDrawRoad -> {
                        isDrawRoad = false
                        onQueryRoadOrPark(1, null, null, zoom = cameraPosition.zoom)
                    }
                    else -> {
                        // In the same mode, the query carries the new centre, and isQuery is true
                        // only if the centre moved more than 50 metres since the previous finished
                        // move.
                        val queryType = if (!isDrawRoad) 1 else 0 //1为停车场，0为路边停车
                        onQueryRoadOrPark(queryType, target.latitude, target.longitude, lineDistance > 50, zoom = cameraPosition.zoom)
                    }
                }
            }
        }
    }

    /**
     * Builds the argument map for onQueryRoadOrPark on the Dart side; zoom is widened to Double
     * before it is sent.
     */
    private fun onQueryRoadOrPark(queryType: Int, latitude: Double? = null, longitude: Double? = null,
                        isQuery: Boolean = true, zoom: Float) {
        val argument = HashMap<String, Any?>()
        argument["queryType"] = queryType
        argument["latitude"] = latitude
        argument["longitude"] = longitude
        argument["isQuery"] = isQuery
        argument["zoom"] = zoom.toDouble()
        var minMarker: Marker? = null
        var minDistance = -1f
        // A search only happens when a centre is given, which means mode switches never send an
        // index.
        if (latitude != null && longitude != null) {
            val mapScreenMarkers = mMapView.map.mapScreenMarkers
            // 查找离中心点最近的屏幕内标记
            mapScreenMarkers.forEach {
                val distance = AMapUtils.calculateLineDistance(LatLng(latitude, longitude), it.position)
                // A minDistance of -1 marks "nothing seen yet", so the first marker is always taken.
                // After that only a strictly closer one replaces it.
                if (minDistance == -1f || distance < minDistance) {
                    minDistance = distance
                    minMarker = it
                }
            }
        }
        // The index is sent only in lot mode; indexOf gives -1 when the nearest marker on screen
        // is not in markerList.
        if (minMarker != null && !isDrawRoad) argument["index"] = markerList.indexOf(minMarker)
        Log.d("Test", "argument = $argument")
        mMethodChannel.invokeMethod("onQueryRoadOrPark", argument)
    }

    //点击
    override fun onMarkerClick(marker: Marker?): Boolean {
        // The index sent to Dart is the marker's place in the latest batch, or -1 if the marker is
        // not in it.
        Log.d("Test", "onMarkerClick")
        currentClickMarker = marker
        marker?.showInfoWindow()
        if (marker != null && markerList.isNotEmpty()) {
            mMethodChannel.invokeMethod("onMarkerClick", markerList.indexOf(marker))
        }
        isMarkClick = false
        // Returning true marks the click as handled, so the map skips its default handling; that
        // is why the info window is shown explicitly above.
        return true
    }

    //点击infowindow
    override fun onInfoWindowClick(marker: Marker?) {
        Log.d("Test", "onInfoWindowClick")
        // goToChargingRules simply mirrors isDrawRoad at the moment of the click.
        marker?.let {
            val argument = HashMap<String, Any?>()
            argument["goToChargingRules"] = isDrawRoad
            argument["latitude"] = marker.position.latitude
            argument["longitude"] = marker.position.longitude
            //如果是绘制车，不用传递参数
            if (!isDrawCar) {
                // Which keys are copied depends on isDrawRoad: the roadside and lot keys come from
                // the first drawMarker, and spaceId and isNavigation come from drawParkMarker.
                val objectMap = marker.`object` as HashMap<*, *>
                if (isDrawRoad) {
                    //路边停车
                    argument["roadName"] = objectMap["roadName"]
                    argument["parkLotId"] = objectMap["parkLotId"]
                    argument["parkRoadsideId"] = objectMap["parkRoadsideId"]
                } else {
                    //停车位
                    argument["spaceId"] = objectMap["spaceId"]
                    argument["isNavigation"] = objectMap["isNavigation"]
                }
            }
            Log.d("Test", "onInfoWindowClick argument = $argument")
            // The event name starts with an upper-case letter, unlike the other events, and the
            // Dart handler must match it exactly.
            mMethodChannel.invokeMethod("OnInfoWindowClick", argument)
        }
    }
    /**
     * Returning null keeps the SDK's default window frame and makes it ask getInfoContents for the
     * content.
     */
    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }

    /**
     * Refills the single shared view for each call and binds the close button to the marker now
     * being shown.
     */
    override fun getInfoContents(marker: Marker?): View {
        val tvTitle = infoWindow.findViewById<TextView>(R.id.tvTitle)
        val tvSnipe = infoWindow.findViewById<TextView>(R.id.tvSnipe)
        val close = infoWindow.findViewById<ImageView>(R.id.close)
        close.setOnClickListener {
            marker?.hideInfoWindow()
        }
        var snippet = ""
        if (marker != null) {
            tvTitle.text = marker.title
            tvSnipe.text = marker.snippet
            snippet = marker.snippet
            // Markers with an empty snippet, such as cars, hide the second line and show only the
            // title.
            tvSnipe.visibility = if (snippet.isNotEmpty()) View.VISIBLE else View.GONE
        }
        return infoWindow
    }

    /**
     * Tells Dart the map has finished loading, with no arguments.
     */
    override fun onMapLoaded() {
        mMethodChannel.invokeMethod("onMapLoaded", null)
    }

    override fun onMapClick(latLng: LatLng?) {
        // Hides the info window of the last clicked marker before telling Dart about the tap;
        // nothing happens to it if no marker was clicked.
        currentClickMarker?.hideInfoWindow()
        mMethodChannel.invokeMethod("onMapClick", null)
    }

}
