/*
 * Checks the navigation view, created as id 0 with isNavigation, naviMode 1 and a few display
 * flags. AMapNavi.getInstance hands back the shared navigator, which destroyNavigator destroys
 * after each test so that the next test starts with a new one. Routes come from restartNavigation
 * after a fix, and their ids, sent as an int array, feed startNavigation.
 */
package com.hl.amap_routeplan_navi

import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviView
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NaviTest {
    private val host = Host()
    private val view = host.view("AMapNaviView", """{"isNavigation":true,"naviMode":1,"isSetLayoutVisible":true,
        "isShowTrafficBar":true,"endLatLng":{"latitude":30.2,"longitude":120.2}}""")
    private val naviView = view.view as AMapNaviView
    private val navi = AMapNavi.getInstance(host.activity)

    private fun routeIds() = host.sent(0, "onCalculateRouteSuccess").map { it as IntArray }

    @After
    fun destroyNavigator() = navi.destroy()

    @Test
    fun createdWithTheModelsOptionsAndFollowsTheLifecycle() {
        assertEquals(1, naviView.naviMode)
        val options = naviView.viewOptions
        // Flags set in the model reach the view options. Flags left out, such as
        // AfterRouteAutoGray, read false, and the settings menu is off although the model has no
        // such key.
        assertEquals(true, options.get("LayoutVisible"))
        assertEquals(true, options.get("TrafficBarEnabled"))
        assertEquals(false, options.get("AfterRouteAutoGray"))
        assertEquals(false, options.get("SettingMenuEnabled"))
        assertTrue(navi.isUseInnerVoice)
        host.call(0, "onResume")
        assertEquals("resumed", naviView.lifecycle)
        host.call(0, "onPause")
        assertEquals("paused", naviView.lifecycle)
        assertEquals("success", host.call(0, "onDestroy").kind)
        assertEquals("destroyed", naviView.lifecycle)
        view.dispose()
        // After dispose, the channel answers notImplemented.
        assertEquals("notImplemented", host.call(0, "startNavi").kind)
    }

    @Test
    fun restartNavigationPlansFromTheLastFixAndSendsTheRouteIds() {
        host.fix(30.0, 120.0)
        host.call(0, "restartNavigation", hashMapOf("latitude" to 30.3, "longitude" to 120.3))
        val ids = routeIds().single()
        // The sent ids are all the planned path ids in ascending order. The path starts at the
        // last fix and ends at the new point.
        assertArrayEquals(navi.naviPaths.keys.sorted().toIntArray(), ids)
        val path = com.google.gson.Gson().toJsonTree(navi.naviPaths[ids[0]]).asJsonObject
        assertEquals(30.0, path["startPoint"].asJsonObject["latitude"].asDouble, 0.0)
        assertEquals(120.3, path["endPoint"].asJsonObject["longitude"].asDouble, 0.0)
        // Integer coordinates are rejected.
        assertEquals("error", host.call(0, "restartNavigation", hashMapOf("latitude" to 30, "longitude" to 120)).kind)
    }

    @Test
    fun startAndStopNavigation() {
        host.fix(30.0, 120.0)
        host.call(0, "restartNavigation", hashMapOf("latitude" to 30.3, "longitude" to 120.3))
        val id = routeIds().single().last()
        // An id sent as a string is an error, and navigation does not start.
        assertEquals("error", host.call(0, "startNavigation", "$id").kind)
        assertFalse(navi.isNavigating)
        assertEquals("success", host.call(0, "startNavigation", id).kind)
        assertEquals(id, navi.selectedRouteId)
        assertTrue(navi.isNavigating)
        host.call(0, "stopNavigation")
        assertFalse(navi.isNavigating)
        // startNavi starts navigation again after stopNavigation.
        host.call(0, "startNavi")
        assertTrue(navi.isNavigating)
    }

    @Test
    fun showModesMyLocationAndCancel() {
        host.call(0, "displayOverview")
        // displayOverview sets show mode 2, and recoverLockMode sets mode 1.
        assertEquals(2, naviView.showMode)
        host.call(0, "recoverLockMode")
        assertEquals(1, naviView.showMode)
        host.fix(30.5, 120.5)
        assertEquals(hashMapOf("latitude" to 30.5, "longitude" to 120.5), host.call(0, "myLocation").value)
        naviView.tapCancel()
        // Cancel sends close_navi with no arguments.
        assertEquals(listOf(null), host.sent(0, "close_navi"))
    }
}
