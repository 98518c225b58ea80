/*
 * Checks the route-planning view, always the first view and so id 0, whose routes are planned on
 * the first nonzero location fix. onCalculateRouteSuccess carries a map from route id to the path
 * as JSON. routeOverlays holds one overlay per route, keyed by route id and iterated in key order.
 * The navigator singleton is destroyed after each test, so route ids and the selection start
 * fresh.
 */
package com.hl.amap_routeplan_navi

import android.os.Looper
import com.amap.api.maps.MapView
import com.amap.api.navi.AMapNavi
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouteTest {
    private val host = Host()
    private val end = """"endLatLng":{"latitude":30.2,"longitude":120.2}"""

    private fun plan(json: String): AmapCalRoutePluginView = host.view("AMapSelectView", json) as AmapCalRoutePluginView

    @Suppress("UNCHECKED_CAST")
    private fun routesSent() = host.sent(0, "onCalculateRouteSuccess").map { it as Map<Int, String> }

    private fun overlays(view: AmapCalRoutePluginView) =
        (0 until view.routeOverlays.size()).map { view.routeOverlays.valueAt(it) }

    @After
    fun destroyNavigator() = AMapNavi.getInstance(host.activity).destroy()

    @Test
    fun firstFixPlansDriveRoutesDrawsThemAndSendsThemToDart() {
        val view = plan("""{"startLatLng":{"latitude":30.0,"longitude":120.0},$end}""")
        // A fix at 0,0 plans nothing.
        host.fix(0.0, 0.0)
        assertTrue(routesSent().isEmpty())
        // Planning starts at startLatLng 30,120, not at the fix, and with isMultiRoute at its
        // default, three routes come back.
        host.fix(31.0, 121.0)
        val routes = routesSent().single()
        assertEquals(3, routes.size)
        assertEquals(routes.keys.sorted(), overlays(view).indices.map { view.routeOverlays.keyAt(it) })
        assertTrue(overlays(view).all { it.isOnMap })
        val path = JsonParser.parseString(routes.values.first()).asJsonObject
        assertEquals(30.0, path["startPoint"].asJsonObject["latitude"].asDouble, 0.0)
        assertEquals(120.2, path["endPoint"].asJsonObject["longitude"].asDouble, 0.0)
        assertTrue(path["allLength"].asInt > 28000)
        val camera = view.mAmap.cameraPosition
        // The camera centres between start and end: (30.0+30.2)/2 = 30.1 and (120.0+120.2)/2 =
        // 120.1.
        assertEquals(30.1, camera.target.latitude, 1e-9)
        assertEquals(120.1, camera.target.longitude, 1e-9)

        // Later fixes plan nothing new.
        host.fix(31.5, 121.5)
        assertEquals(1, routesSent().size)
    }

    @Test
    fun withoutAStartTheRouteStartsAtMyLocation() {
        plan("""{"isMultiRoute":false,$end}""")
        // Without startLatLng the route starts at the fix, and isMultiRoute false gives one route.
        host.fix(30.1, 120.1)
        val path = JsonParser.parseString(routesSent().single().values.single()).asJsonObject
        assertEquals(30.1, path["startPoint"].asJsonObject["latitude"].asDouble, 0.0)
    }

    @Test
    fun selectingARouteHighlightsItAndSelectsItForNavigation() {
        val view = plan("""{"startLatLng":{"latitude":30.0,"longitude":120.0},$end}""")
        host.fix(31.0, 121.0)
        val navi = AMapNavi.getInstance(host.activity)
        assertEquals("success", host.call(0, "selectRouteIndex", 1).kind)
        // The selected overlay is opaque and drawn above the others, which stay at 0.4. Its key
        // becomes the navigator's selected route.
        assertEquals(listOf(0.4f, 1f, 0.4f), overlays(view).map { it.transparency })
        assertEquals(view.routeOverlays.keyAt(1), navi.selectedRouteId)
        host.call(0, "selectRouteIndex", 2)
        assertEquals(listOf(0.4f, 0.4f, 1f), overlays(view).map { it.transparency })
        assertTrue(overlays(view)[2].zindex > overlays(view)[1].zindex)
        assertEquals(view.routeOverlays.keyAt(2), navi.selectedRouteId)
    }

    @Test
    fun routesCanBeSelectedAsSoonAsTheirCalculationIsReported() {
        val view = plan("""{"startLatLng":{"latitude":30.0,"longitude":120.0},$end}""")
        host.fix(31.0, 121.0)
        // The call is sent without settle and only the main looper is idled, so selection must
        // already work as soon as the new routes are reported.
        host.messenger.send("${Constant.NAVI_CHANNEL_NAME}/0", "calculateRoute", 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, routesSent().size)
        assertEquals("success", host.messenger.send("${Constant.NAVI_CHANNEL_NAME}/0", "selectRouteIndex", 1).kind)
        assertEquals(view.routeOverlays.keyAt(1), AMapNavi.getInstance(host.activity).selectedRouteId)
    }

    @Test
    fun withOneRouteAnyIndexSelectsIt() {
        val view = plan("""{"isMultiRoute":false,$end}""")
        host.call(0, "selectRouteIndex", 0)
        // Before any route is planned, selection does nothing and leaves -1. With one route, any
        // index, here 5, selects it.
        assertEquals(-1, AMapNavi.getInstance(host.activity).selectedRouteId)
        host.fix(30.1, 120.1)
        host.call(0, "selectRouteIndex", 5)
        assertEquals(view.routeOverlays.keyAt(0), AMapNavi.getInstance(host.activity).selectedRouteId)
    }

    @Test
    fun calculateRouteDrivesForModeZeroAndWalksOtherwise() {
        val view = plan("""{"startLatLng":{"latitude":30.0,"longitude":120.0},$end}""")
        host.fix(31.0, 121.0)
        val first = overlays(view)
        // Mode 1 removes the earlier overlays and plans one route. Mode 0 plans three, with ids
        // unlike those of the first calculation.
        host.call(0, "calculateRoute", 1)
        assertTrue(first.none { it.isOnMap })
        assertEquals(1, routesSent().last().size)
        host.call(0, "calculateRoute", 0)
        assertEquals(3, routesSent().last().size)
        assertTrue(routesSent()[0].keys.intersect(routesSent()[2].keys).isEmpty())
    }

    @Test
    fun lifecycleCallsReachTheMapAndDestroyEndsTheNavigator() {
        val view = plan("""{$end}""")
        val navi = AMapNavi.getInstance(host.activity)
        host.call(0, "onResume")
        assertEquals("resumed", (view.view as MapView).lifecycle)
        host.call(0, "onPause")
        assertEquals("paused", (view.view as MapView).lifecycle)
        assertEquals("success", host.call(0, "onDestroy").kind)
        assertEquals("destroyed", (view.view as MapView).lifecycle)
        // After onDestroy the channel answers notImplemented, and getInstance returns a new
        // navigator.
        assertEquals("notImplemented", host.call(0, "onPause").kind)
        assertNotSame(navi, AMapNavi.getInstance(host.activity))

        val second = plan("""{$end}""")
        second.dispose()
        assertEquals("destroyed", (second.view as MapView).lifecycle)
        // dispose likewise destroys the map, and getInstance no longer returns the view's
        // navigator.
        assertFalse(AMapNavi.getInstance(host.activity) === second.mAMapNavi)
    }
}
