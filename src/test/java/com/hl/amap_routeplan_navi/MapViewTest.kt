/*
 * Checks the plain-map view against a fresh Host per test, whose field initialisers create one
 * AMapView with isOnlyMap, so that view is id 0 and its AMap is map. Steps go through the same
 * channel Dart uses: draw sends its items as one JSON array string and expects success, while
 * place and space build marker items with fixed counts so that titles can be predicted. move and
 * the Host calls settle before asserting, because the plugin's camera and location callbacks are
 * posted. iconOf tells which drawable a marker shows by comparing bitmaps.
 */
package com.hl.amap_routeplan_navi

import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapViewTest {
    private val host = Host()
    private val view = host.view("AMapView", """{"isOnlyMap":true}""")
    private val map = host.map(0)

    private fun markers() = map.mapScreenMarkers

    /**
     * Decodes every drawable in R and returns the first whose pixels equal the marker icon. If
     * none matches, first throws, and two drawables with equal pixels resolve to the one listed
     * first.
     */
    private fun iconOf(marker: Marker): String = R.drawable::class.java.fields.first {
        marker.options.icon.bitmap.sameAs(BitmapFactory.decodeResource(host.activity.resources, it.getInt(null)))
    }.name

    private fun move(latitude: Double, longitude: Double, zoom: Float) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom))
        host.settle()
    }

    private fun draw(method: String, vararg items: Map<String, Any?>) =
        assertEquals("success", host.call(0, method, Gson().toJson(items)).kind)

    /**
     * The roadside name is set only when a roadside id is given. Usable spaces 2 and connectors 3
     * of 8 are fixed, and coordinates are strings.
     */
    private fun place(name: String, status: String, road: Int? = null, lot: Int? = null, charging: Int? = null,
                      latitude: Double = 30.0) = mapOf(
        "parkRoadsideName" to (if (road != null) name else null), "parkLotName" to name, "status" to status,
        "parkRoadsideId" to road, "parkLotId" to lot, "chargingStationId" to charging, "usableSpaceAmount" to 2,
        "emptySpaceAmount" to 0, "chargingConnectorAvailableNum" to 3, "chargingConnectorNum" to 8,
        "resume" to "note", "latitude" to "$latitude", "longitude" to "120.0")

    private fun space(id: Int, status: String, useStatus: String) = mapOf("id" to id, "gridNo" to "A$id",
        "status" to status, "useStatus" to useStatus, "latitude" to "30.0", "longitude" to "120.0")

    @Test
    fun lifecycleCallsReachTheMapViewAndDisposeEndsTheChannel() {
        val mapView = view.view as MapView
        assertEquals("success", host.call(0, "onResume").value)
        assertEquals("resumed", mapView.lifecycle)
        host.call(0, "onPause")
        assertEquals("paused", mapView.lifecycle)
        host.call(0, "onDestroy")
        assertEquals("destroyed", mapView.lifecycle)
        // After onDestroy the view's channel answers notImplemented, and dispose on a second view,
        // id 1, has the same effect.
        assertEquals("notImplemented", host.call(0, "onResume").kind)

        val second = host.view("AMapView", """{"isOnlyMap":true}""")
        second.dispose()
        assertEquals("destroyed", (second.view as MapView).lifecycle)
        assertEquals("notImplemented", host.call(1, "onResume").kind)
    }

    @Test
    fun drawMarkerLabelsAndIconsByKindAndStatusAndReplacesTheLastDraw() {
        draw("drawMarker", place("Road", "1", road = 1), place("RoadC", "2", road = 2, charging = 9),
            place("Lot", "2", lot = 3), place("LotC", "1", lot = -1, charging = 9), place("LotX", "0", lot = 4),
            place("St", "1"), place("St", "2"), place("St", "0"))
        val drawn = markers()
        // Titles follow the kind. Roadside entries show the usable count 2, and lot entries show
        // the no-space text except LotC. Entries with neither a road id nor a lot id show
        // connectors 3/8, or only the available 3 when status is "0".
        assertEquals(listOf("Road (2个可用车位)", "RoadC (2个可用车位)", "Lot (无可用车位)", "LotC ", "LotX (无可用车位)",
            "St (3/8)", "St (3/8)", "St (3 个可用充电桩)"), drawn.map { it.title })
        assertEquals(listOf("carpart_way", "icon_road_charging_1", "carpart_park2", "icon_lot_charging", "carpart_park",
            "icon_charging", "icon_charging_1", "icon_charging"), drawn.map { iconOf(it) })
        assertEquals("note", drawn[0].snippet)
        // The marker object keeps a null parkLotId rather than dropping the key.
        assertEquals(hashMapOf("roadName" to "Road", "parkRoadsideId" to 1, "parkLotId" to null), drawn[0].`object`)

        // A second draw replaces all earlier markers.
        draw("drawMarker", place("Next", "1", road = 5))
        assertEquals(listOf("Next (2个可用车位)"), markers().map { it.title })
    }

    @Test
    fun drawParkMarkerIconsByStatusAndOffersNavigationOnlyForFreeSpaces() {
        draw("drawParkMarker", space(1, "UNDEPLOYED", "UNUSE"), space(2, "OK", "USE"), space(3, "OK", "UNUSE"),
            space(4, "OK", "UNDEPLOYED"), space(5, "OK", "OTHER"))
        val drawn = markers()
        // Status UNDEPLOYED or useStatus UNDEPLOYED gives the dev icon, OK with USE or UNUSE gives
        // their own icons, and any other useStatus gives the default.
        assertEquals(listOf("icon_car_dev", "icon_car_use", "icon_car_unse", "icon_car_dev", "icon_car_default"),
            drawn.map { iconOf(it) })
        assertEquals(listOf("车位A1", "车位A2"), drawn.take(2).map { it.snippet })
        assertEquals("导航", drawn[0].title)
        // Navigation is offered for useStatus UNUSE whatever the status, so spaces 1 and 3 offer
        // it.
        assertEquals(listOf(true, false, true, false, false), drawn.map { (it.`object` as Map<*, *>)["isNavigation"] })
        assertEquals(3, (drawn[2].`object` as Map<*, *>)["spaceId"])
    }

    @Test
    fun carMarkersAreDrawnAndClearMarkerRemovesAll() {
        draw("drawCarMarker", mapOf("latitude" to "30.5", "longitude" to "120.5"))
        assertEquals(listOf("icon_car"), markers().map { iconOf(it) })
        assertEquals(30.5, markers()[0].position.latitude, 0.0)
        host.call(0, "clearMarker")
        assertTrue(markers().isEmpty())
    }

    @Test
    fun unparsableMarkerJsonIsAnError() {
        assertEquals("error", host.call(0, "drawMarker", "not json").kind)
    }

    @Test
    fun locationFixesAreSentAndTheFirstRecentresTheMap() {
        // Before any fix, centring on my location fails.
        assertEquals("error", host.call(0, "moveMyLocationToCenter", hashMapOf("isMyLocation" to true, "zoomLevel" to 16.0)).kind)
        // A fix at 0,0 is neither sent nor counted as the first fix, since the next fix still
        // recentres at zoom 14.
        host.fix(0.0, 0.0)
        assertTrue(host.sent(0, "onMyLocationChange").isEmpty())

        host.fix(31.2, 121.5, mapOf("City" to "上海", "desc" to "d", "CityCode" to "021", "AdCode" to "310000"))
        assertEquals(listOf(hashMapOf("latitude" to 31.2, "longitude" to 121.5)), host.sent(0, "onMyLocationChange"))
        assertEquals(14f, map.cameraPosition.zoom)
        move(30.0, 120.0, 12f)
        // Later fixes leave the camera where move put it.
        host.fix(31.3, 121.6)
        assertEquals(30.0, map.cameraPosition.target.latitude, 0.0)

        // Extras absent from the latest fix come back as empty strings.
        assertEquals(hashMapOf("city" to "", "cityDesc" to "", "cityCode" to "", "cityId" to "", "latitude" to 31.3,
            "longitude" to 121.6), host.call(0, "getMyLocation").value)
        host.fix(31.2, 121.5, mapOf("City" to "上海", "desc" to "d", "CityCode" to "021", "AdCode" to "310000"))
        assertEquals(hashMapOf("city" to "上海", "cityDesc" to "d", "cityCode" to "021", "cityId" to "310000",
            "latitude" to 31.2, "longitude" to 121.5), host.call(0, "getMyLocation").value)

        host.call(0, "moveMyLocationToCenter", hashMapOf("isMyLocation" to true, "zoomLevel" to 17.0))
        assertEquals(31.2, map.cameraPosition.target.latitude, 0.0)
        assertEquals(17f, map.cameraPosition.zoom)
        // With isMyLocation false, the given coordinates are used instead of the fix.
        host.call(0, "moveMyLocationToCenter",
            hashMapOf("isMyLocation" to false, "latitude" to 22.5, "longitude" to 114.0, "zoomLevel" to 12.0))
        assertEquals(114.0, map.cameraPosition.target.longitude, 0.0)
        assertEquals(12f, map.cameraPosition.zoom)
    }

    @Test
    fun firstFixLeavesTheCameraWhenTheModelSaysSo() {
        host.view("AMapView", """{"isOnlyMap":true,"isMoveToCenter":false}""")
        host.fix(31.2, 121.5)
        assertEquals(1, host.sent(1, "onMyLocationChange").size)
        // The camera keeps zoom 10 when isMoveToCenter is false, yet the fix is still sent.
        assertEquals(10f, host.map(1).cameraPosition.zoom)
    }

    @Test
    fun movesQueryRoadsideOrLotsByZoomAndDistance() {
        val queries = { host.sent(0, "onQueryRoadOrPark").map { it as Map<*, *> } }
        // Zoom 14.5 sends no query, 15.9 sends type 0 with the target, and 16 sends type 1 without
        // coordinates.
        move(30.0, 120.0, 14.5f)
        assertTrue(queries().isEmpty())
        move(30.01, 120.0, 15.9f)
        assertEquals(hashMapOf("queryType" to 0, "latitude" to 30.01, "longitude" to 120.0, "isQuery" to true,
            "zoom" to 15.9f.toDouble()), queries().last())
        move(30.01, 120.0001, 16f)
        assertEquals(hashMapOf("queryType" to 1, "latitude" to null, "longitude" to null, "isQuery" to true,
            "zoom" to 16.0), queries().last())

        draw("drawMarker", place("A", "1", lot = 1, latitude = 30.0), place("B", "1", lot = 2, latitude = 30.02))
        // Target 30.019 lies 0.001 from B, which is index 1, and 0.019 from A, and the query
        // carries index 1.
        move(30.019, 120.0, 17f)
        assertEquals(1, queries().last()["queryType"])
        assertEquals(1, queries().last()["index"])
        // At zoom 15 after a tiny move, type 1 is kept but isQuery is false. At zoom 14 the type
        // falls back to 0.
        move(30.0191, 120.0, 15f)
        assertEquals(false, queries().last()["isQuery"])
        assertEquals(1, queries().last()["queryType"])
        move(30.0191, 120.0, 14f)
        assertEquals(0, queries().last()["queryType"])
        // Far from both markers no index is sent. The first move sent nothing, so each of the
        // other six moves sent exactly one query.
        move(30.1, 120.0, 14f)
        assertNull(queries().last()["index"])
        assertEquals(6, queries().size)
    }

    @Test
    fun aPanAfterAMarkerTapQueriesButNoneWhileCarsAreDrawn() {
        draw("drawMarker", place("Road", "1", road = 1))
        move(30.0, 120.0, 15f)
        map.tapMarker(markers()[0])
        // Of these first two moves, exactly one sends a query.
        move(30.1, 120.0, 15f)
        assertEquals(1, host.sent(0, "onQueryRoadOrPark").size)
        draw("drawCarMarker", mapOf("latitude" to "30.5", "longitude" to "120.5"))
        // While car markers are drawn, moving sends no query. Once park markers replace them,
        // moving queries again.
        move(30.2, 120.0, 15f)
        assertEquals(1, host.sent(0, "onQueryRoadOrPark").size)
        draw("drawParkMarker", space(7, "OK", "UNUSE"))
        move(30.3, 120.0, 15f)
        assertEquals(2, host.sent(0, "onQueryRoadOrPark").size)
    }

    @Test
    fun tappingAMarkerShowsItsInfoWindowAndSendsItsIndex() {
        draw("drawMarker", place("Road", "1", road = 1), mapOf("parkLotName" to "Lot", "parkLotId" to 2, "status" to "1"))
        map.tapMarker(markers()[1])
        host.settle()
        assertEquals(listOf(1), host.sent(0, "onMarkerClick"))
        val window = markers()[1].infoWindow
        assertEquals("Lot (无可用车位)", window.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.GONE, window.findViewById<View>(R.id.tvSnipe).visibility)
        // Tapping marker 0 refills the same window view: the snippet "note" becomes visible,
        // whereas marker 1, which has no resume, hid it.
        map.tapMarker(markers()[0])
        assertEquals("note", window.findViewById<TextView>(R.id.tvSnipe).text.toString())
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.tvSnipe).visibility)
        // The close button hides the info window.
        window.findViewById<View>(R.id.close).performClick()
        assertNull(markers()[0].infoWindow)
    }

    @Test
    fun tappingTheInfoWindowSendsTheMarkersData() {
        draw("drawMarker", place("Road", "1", road = 1))
        map.tapInfoWindow(markers()[0])
        // Roadside and lot markers send goToChargingRules true with their ids. Park spaces send
        // false with spaceId and isNavigation, and car markers send only their position.
        assertEquals(hashMapOf("goToChargingRules" to true, "latitude" to 30.0, "longitude" to 120.0, "roadName" to "Road",
            "parkLotId" to null, "parkRoadsideId" to 1), host.sent(0, "OnInfoWindowClick").last())

        move(30.0, 120.0, 16f)
        move(30.0, 120.0, 16f)
        draw("drawParkMarker", space(7, "OK", "UNUSE"))
        map.tapInfoWindow(markers()[0])
        assertEquals(hashMapOf("goToChargingRules" to false, "latitude" to 30.0, "longitude" to 120.0, "spaceId" to 7,
            "isNavigation" to true), host.sent(0, "OnInfoWindowClick").last())

        draw("drawCarMarker", mapOf("latitude" to "30.5", "longitude" to "120.5"))
        map.tapInfoWindow(markers()[0])
        assertEquals(hashMapOf("goToChargingRules" to false, "latitude" to 30.5, "longitude" to 120.5),
            host.sent(0, "OnInfoWindowClick").last())
    }

    @Test
    fun mapLoadedIsSentAndATapOnTheMapHidesTheInfoWindow() {
        // onMapLoaded is sent once, with no arguments, when the view is created.
        assertEquals(listOf(null), host.sent(0, "onMapLoaded"))
        draw("drawMarker", place("Road", "1", road = 1))
        map.tapMarker(markers()[0])
        // A map tap hides the info window and sends onMapClick with no arguments.
        map.tapMap(LatLng(30.0, 120.0))
        assertNull(markers()[0].infoWindow)
        assertEquals(listOf(null), host.sent(0, "onMapClick"))
    }
}
