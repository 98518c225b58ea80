// Stand-in for the AMap SDK's texture-backed map view; here it is the plain map view.
package com.amap.api.maps;

import android.content.Context;

public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }
}
