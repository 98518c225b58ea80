/*
 * Declares an empty public class with no fields or methods.
 */
package com.amap.navigation.amap_flutter_navigation;

public class CoordinateHelper {
}
