/*
 * Builds the native view for each Flutter platform view request by parsing a JSON String argument
 * into an AMapModel and letting its flags pick the view class. Every view gets the id, activity
 * and messenger so it can open its own method channel.
 */
package com.hl.amap_routeplan_navi

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class AMapViewPluginFactory(internal var mActivity: Activity, private val mBinaryMessenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, id: Int, args: Any): PlatformView {
        val gson = Gson()
        // When args is not a String, this default-constructed model supplies the flags.
        var mAmapModel = AMapModel()
        if (args is String) {
            Log.d(TAG, "create: $args")
            mAmapModel = gson.fromJson(args, AMapModel::class.java)
        }
        // isOnlyMap is checked before isNavigation, so a model with both set yields an AMapView;
        // with neither set, the route-calculation view is used.
        return if (mAmapModel.isOnlyMap) {
            AMapView(id, mActivity, mAmapModel, mBinaryMessenger)
        } else if (mAmapModel.isNavigation) {
            AMapNaviPluginView(id, mActivity, mAmapModel, mBinaryMessenger)
        } else {
            AmapCalRoutePluginView(id, mActivity, mAmapModel, mBinaryMessenger)
        }
    }

    companion object {
        private const val TAG = "AMapNaviPluginFactory"
    }
}
