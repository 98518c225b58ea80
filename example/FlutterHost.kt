/*
 * Drives the plugin from a text script instead of Dart, one step per non-blank line that does not
 * start with "#", dispatched by its first word to Host, which creates views, sends channel calls,
 * reports location fixes and taps maps. After every step, even a failed one, Host.settle runs so
 * that posted and background work finishes. Then the step's reply is printed, followed by every
 * message the plugin sent to Dart since the previous step. The counter seen marks how much of
 * messenger.calls was already printed.
 */
package com.hl.amap_routeplan_navi

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.AMapNaviView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * Plays Flutter's part on a script of the user's (one step a line, see the README):
 * mvn -q -Pexample test -Dexample.file=example/tour.txt [-Dexample.registrar=true]
 */
@RunWith(RobolectricTestRunner::class)
class FlutterHost {
    @Test
    fun run() {
        // Sends Android log output to the console, interleaved with the step output.
        ShadowLog.stream = System.out
        // Any value other than exactly "true", including an absent property, attaches through the
        // new embedding.
        val host = Host(oldEmbedding = System.getProperty("example.registrar") == "true")
        var seen = 0
        // Lines are trimmed first, so indented "#" lines are skipped too.
        File(System.getProperty("example.file")).readLines().map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
                println("> $line")
                // Splitting on single spaces means that two spaces in a row yield an empty word.
                val word = line.split(" ")
                // Missing words or bad numbers throw here and become a "failed:" reply, so the
                // script goes on. For "fix 31.2 121.5 City=x" the extras are {City=x}. For call,
                // everything after the third word is one JSON value, converted by dart.
                val reply = try { when (word[0]) {
                    "view" -> host.view(word[1].removePrefix(Constant.NAVI_CHANNEL_NAME + "/"), line.split(" ", limit = 3)[2]).let { "view ${host.views.size - 1}: ${it.javaClass.simpleName}" }
                    "call" -> host.call(word[1], word[2], line.split(" ", limit = 4).getOrNull(3)?.let { dart(JsonParser.parseString(it)) })
                    "fix" -> host.fix(word[1].toDouble(), word[2].toDouble(),
                        word.drop(3).associate { it.substringBefore("=") to it.substringAfter("=") })
                    "tap-marker" -> host.map(word[1].toInt()).run { tapMarker(mapScreenMarkers[word[2].toInt()]) }
                    "tap-info" -> host.map(word[1].toInt()).run { tapInfoWindow(mapScreenMarkers[word[2].toInt()]) }
                    "tap-map" -> host.map(word[1].toInt()).run { tapMap(cameraPosition.target) }
                    "move" -> host.map(word[1].toInt()).moveCamera(CameraUpdateFactory.newLatLngZoom(
                        LatLng(word[2].toDouble(), word[3].toDouble()), word[4].toFloat()))
                    "cancel" -> (host.views[word[1].toInt()].view as AMapNaviView).tapCancel()
                    "dispose" -> host.views[word[1].toInt()].dispose()
                    else -> "unknown step"
                } } catch (e: Exception) {
                    "failed: $e"
                }
                host.settle()
                // Steps whose result is Unit, such as fix or move, print no reply line.
                if (reply !is Unit) println("  reply: $reply")
                host.messenger.calls.drop(seen).forEach { println("  to Dart: $it") }
                seen = host.messenger.calls.size
            }
    }

    /** A JSON value as Flutter's codec hands a Dart value to Android. */
    private fun dart(json: JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonArray -> json.asJsonArray.mapTo(ArrayList()) { dart(it) }
        json.isJsonObject -> json.asJsonObject.entrySet().associateTo(HashMap()) { it.key to dart(it.value) }
        // Text with ".", "e" or "E" becomes a Double, so 1e3 gives 1000.0. Otherwise it becomes an
        // Int if it fits, else a Long, so 3000000000 becomes a Long.
        json.asJsonPrimitive.isNumber -> json.asString.let { if (it.any { c -> c in ".eE" }) it.toDouble() else it.toIntOrNull() ?: it.toLong() }
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        else -> json.asString
    }
}
