/*
 * A Flutter plugin that opens a method channel and registers three platform view factories under
 * fixed view type names. With the current embedding, onAttachedToEngine must run first, because it
 * stores the binding that onAttachedToActivity then uses to register the factories. The factories
 * are kept in a list so that, after a configuration change, they can be given the new Activity. A
 * static registerWith sets up the same channel and view names for the older Registrar path, but
 * those factories are not tracked in the list. The only channel method answered is
 * getPlatformVersion.
 */
package com.hl.amap_routeplan_navi

import android.app.Activity
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class AmapRouteplanNaviPlugin: FlutterPlugin, MethodCallHandler ,ActivityAware{

  /**
   * Assigned in onAttachedToEngine; any use before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var mChannel: MethodChannel
  /**
   * Set in onAttachedToActivity and replaced in onReattachedToActivityForConfigChanges; the detach
   * callbacks leave it in place.
   */
  private lateinit  var mActivity :Activity
  private lateinit var mFlutterPluginBinding: FlutterPluginBinding
  /**
   * Holds each factory made in onAttachedToActivity so that onReattachedToActivityForConfigChanges
   * can update its activity.
   */
  private val mFactories = ArrayList<AMapViewPluginFactory>()

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    mChannel = MethodChannel(flutterPluginBinding.binaryMessenger, Constant.NAVI_CHANNEL_NAME)
    mChannel.setMethodCallHandler(this)
    // Stored for onAttachedToActivity, which reads its platformViewRegistry and binaryMessenger.
    mFlutterPluginBinding = flutterPluginBinding
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // For example, on a device whose release string is "13", the reply is "Android 13".
    if (call.method == "getPlatformVersion") {
      result.success("Android ${android.os.Build.VERSION.RELEASE}")
    } else {
      // Any other method name is answered as not implemented.
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    // Clearing the handler stops calls on this channel from reaching this instance.
    mChannel.setMethodCallHandler(null)
  }

  companion object {
    @JvmStatic
    fun registerWith(registrar: Registrar) {
      val channel = MethodChannel(registrar.messenger(), Constant.NAVI_CHANNEL_NAME)
      channel.setMethodCallHandler(AmapRouteplanNaviPlugin())
      // Each of the three view type names gets its own factory instance, all built from the same
      // activity and messenger.
      registrar
              .platformViewRegistry()
              .registerViewFactory("com.mp.amapnaviplugin/AMapSelectView", AMapViewPluginFactory(
                      registrar.activity(),registrar.messenger()))
      registrar
              .platformViewRegistry()
              .registerViewFactory("com.mp.amapnaviplugin/AMapNaviView", AMapViewPluginFactory(
                      registrar.activity(),registrar.messenger()))
      registrar
              .platformViewRegistry()
              .registerViewFactory("com.mp.amapnaviplugin/AMapView", AMapViewPluginFactory(
                      registrar.activity(),registrar.messenger()))
    }
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    Log.d("Test","onAttachedToActivity")
    mActivity = binding.activity
    // Each factory is added to mFactories as it is registered, through also.
    mFlutterPluginBinding
            .platformViewRegistry
            .registerViewFactory("com.mp.amapnaviplugin/AMapSelectView", AMapViewPluginFactory(
                    mActivity,mFlutterPluginBinding.binaryMessenger).also { mFactories.add(it) })
    mFlutterPluginBinding
            .platformViewRegistry
            .registerViewFactory("com.mp.amapnaviplugin/AMapNaviView", AMapViewPluginFactory(
                    mActivity,mFlutterPluginBinding.binaryMessenger).also { mFactories.add(it) })
    mFlutterPluginBinding
            .platformViewRegistry
            .registerViewFactory("com.mp.amapnaviplugin/AMapView", AMapViewPluginFactory(
                    mActivity,mFlutterPluginBinding.binaryMessenger).also { mFactories.add(it) })
  }

  /**
   * Only logs; mActivity and the registered factories stay as they were.
   */
  override fun onDetachedFromActivity() {
    Log.d("Test","-------------------onDetachedFromActivity")
  }

  override fun onDetachedFromActivityForConfigChanges() {
    Log.d("Test","-------------------onDetachedFromActivityForConfigChanges")
  }

  /**
   * The recreated Activity replaces the destroyed one, here and in the registered factories, so
   * views created after a configuration change use it.
   */
  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    Log.d("Test","-------------------onReattachedToActivityForConfigChanges")
    mActivity = binding.activity
    mFactories.forEach { it.mActivity = mActivity }
  }

}
