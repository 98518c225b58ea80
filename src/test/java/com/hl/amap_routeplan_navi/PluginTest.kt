/*
 * Checks the plugin's registration. Both embeddings must register the same three view types under
 * the channel name and answer on the plugin channel. The view factory must pick the view class
 * from the creation parameters, whatever type name was used.
 */
package com.hl.amap_routeplan_navi

import android.os.Build
import io.flutter.plugin.common.BinaryMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginTest {
    private val types = listOf("AMapSelectView", "AMapNaviView", "AMapView")

    @Test
    fun attachedPluginAnswersAndRegistersTheViewTypes() {
        val host = Host()
        types.forEach { assertTrue(it, host.registry.isRegistered("${Constant.NAVI_CHANNEL_NAME}/$it")) }
        // Only getPlatformVersion is answered, and other methods give notImplemented.
        assertEquals("Android ${Build.VERSION.RELEASE}", host.call(Constant.NAVI_CHANNEL_NAME, "getPlatformVersion").value)
        assertEquals("notImplemented", host.call(Constant.NAVI_CHANNEL_NAME, "other").kind)
    }

    @Test
    fun oldEmbeddingRegistersTheSameChannelAndViewTypes() {
        val host = Host(oldEmbedding = true)
        types.forEach { assertTrue(it, host.registry.isRegistered("${Constant.NAVI_CHANNEL_NAME}/$it")) }
        assertEquals("success", host.call(Constant.NAVI_CHANNEL_NAME, "getPlatformVersion").kind)
    }

    @Test
    fun factoryChoosesTheViewFromTheModel() {
        val host = Host()
        val end = """"endLatLng":{"latitude":30.0,"longitude":120.0}"""
        // isOnlyMap wins over isNavigation.
        assertTrue(host.view("AMapView", """{"isOnlyMap":true,"isNavigation":true}""") is AMapView)
        assertTrue(host.view("AMapView", """{"isNavigation":true,$end}""") is AMapNaviPluginView)
        assertTrue(host.view("AMapView", """{$end}""") is AmapCalRoutePluginView)
        // Parameters passed as a map instead of a JSON string give the route-planning view, as if
        // no flag were set.
        assertTrue(host.view("AMapView", hashMapOf("isOnlyMap" to true)) is AmapCalRoutePluginView)
    }
}
