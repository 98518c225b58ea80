package com.hl.amap_routeplan_navi

/**
 * Holds the name of the method channel the plugin registers.
 */
object Constant {
    const val NAVI_CHANNEL_NAME: String = "com.mp.amapnaviplugin"
}
