package com.hl.amap_routeplan_navi

import android.app.Activity
import android.location.Location
import android.os.Bundle
import android.os.Looper
import com.amap.api.maps.AMap
import com.amap.api.maps.Gps
import com.amap.api.maps.MapView
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry.Registrar
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewRegistry
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Flutter's part, for the tests and the example: attaches the plugin to the engine and the Activity (or registers it
 * through the old embedding), creates views through the registered factories and sends Dart's calls on the channels.
 * After each step it runs the main looper until the work the step started, posted or in the background, is done.
 */
class Host(oldEmbedding: Boolean = false) {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val messenger = BinaryMessenger()
    val registry = PlatformViewRegistry()
    val views = ArrayList<PlatformView>()

    init {
        if (oldEmbedding) {
            AmapRouteplanNaviPlugin.registerWith(object : Registrar {
                override fun messenger() = messenger
                override fun platformViewRegistry() = registry
                override fun activity() = activity
            })
        } else {
            val plugin = AmapRouteplanNaviPlugin()
            plugin.onAttachedToEngine(FlutterPluginBinding(messenger, registry))
            plugin.onAttachedToActivity { activity }
        }
    }

    /** Dart builds a platform view of the type: it gets the next id. */
    fun view(type: String, args: Any): PlatformView {
        val view = registry.createView(activity, "${Constant.NAVI_CHANNEL_NAME}/$type", views.size, args)
        views.add(view)
        settle()
        return view
    }

    fun call(channel: String, method: String, args: Any? = null): BinaryMessenger.Reply =
        messenger.send(channel, method, args).also { settle() }

    fun call(viewId: Int, method: String, args: Any? = null) = call("${Constant.NAVI_CHANNEL_NAME}/$viewId", method, args)

    fun fix(latitude: Double, longitude: Double, extras: Map<String, String> = emptyMap()) {
        Gps.report(Location("gps").apply {
            this.latitude = latitude
            this.longitude = longitude
            this.extras = Bundle().apply { extras.forEach { (k, v) -> putString(k, v) } }
        })
        settle()
    }

    fun map(viewId: Int): AMap = (views[viewId].view as MapView).map

    /** What the plugin sent to Dart on a channel, by method. */
    fun sent(viewId: Int, method: String) =
        messenger.calls.filter { it.channel == "${Constant.NAVI_CHANNEL_NAME}/$viewId" && it.method == method }.map { it.arguments }

    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 5000
        var quiet = 0
        while (quiet < 2 && System.currentTimeMillis() < deadline) {
            val busy = Thread.getAllStackTraces().keys.any {
                it != Thread.currentThread() && !it.isDaemon && it.state in listOf(Thread.State.RUNNABLE, Thread.State.BLOCKED)
            }
            if (!looper.isIdle) {
                looper.idle()
                quiet = 0
            } else if (busy) quiet = 0 else quiet++
            Thread.sleep(5)
        }
    }
}
